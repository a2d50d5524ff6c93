package com.evneto.mobile

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.impl.WorkManagerImpl
import com.evneto.mobile.data.local.AppDatabase
import com.evneto.mobile.data.repository.AuthRepository
import com.evneto.mobile.data.repository.EvneToAPIRepository
import com.evneto.mobile.services.FirebaseMessageService
import com.evneto.mobile.ui.MainActivity
import com.evneto.mobile.utils.Resource
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.altbeacon.beacon.BeaconManager
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * Shared set-up of the app's tests: the real MainApplication under Robolectric, pointed at one stub
 * server (stubs/stubserver) that runs in-process for the whole run and is seeded afresh for each
 * test.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    companion object {
        const val ANA = "ana.lopez@evneto-demo.example"
        lateinit var server: StubServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            if (!::server.isInitialized) {
                server = StubServer.start(0)
                System.setProperty("evneto.gatewayUrl", server.url())
            }
        }
    }

    val context: Context get() = ApplicationProvider.getApplicationContext()

    /** The app's own repositories, as Hilt injects them into the push service. */
    val apiRepository: EvneToAPIRepository get() = injected.apiRepository
    val authRepository: AuthRepository get() = injected.authRepository
    private val injected by lazy { Robolectric.setupService(FirebaseMessageService::class.java) }

    @Before
    fun seedServer() = server.reset()

    private val scenarios = mutableListOf<ActivityScenario<MainActivity>>()

    /**
     * The app keeps some objects for the life of its process; each test is a new process here.
     * Its screens close too, or their Compose roots outlive the test.
     */
    @After
    fun forgetProcess() {
        scenarios.forEach { it.close() }
        AppDatabase::class.java.getDeclaredField("instance").run {
            isAccessible = true
            (get(null) as AppDatabase?)?.close()
            set(null, null)
        }
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").run {
            isAccessible = true
            set(null, null)
        }
        BeaconManager::class.java.getDeclaredField("sInstance").run {
            isAccessible = true
            set(null, null)
        }
    }

    /**
     * Signs the device in as [email] the way the e-mail and code screens do, with the code the
     * server mailed, then runs the full sync that the loading screen runs.
     */
    fun signIn(email: String = ANA) = runBlocking {
        authRepository.getRegionSettingsForEmail(email)
        authRepository.signInUsingEmailAsFlow(email).first { it.status != Resource.Status.LOADING }
        authRepository.confirmSignInWithCode(server.mailedCode(email)).first()
        apiRepository.syncAllDataAsync()
    }

    /** The device reports a network, as a real one does when the app registers its callback. */
    fun connectNetwork() {
        val connectivityManager = context.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivityManager).networkCallbacks.forEach {
            it.onAvailable(connectivityManager.activeNetwork!!)
        }
    }

    fun launchApp(intent: Intent = Intent(context, MainActivity::class.java)): ActivityScenario<MainActivity> =
        ActivityScenario.launch<MainActivity>(intent).also { scenarios += it; connectNetwork() }

    fun navController(activity: MainActivity) =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    fun ActivityScenario<MainActivity>.destination(): Int? {
        var id: Int? = null
        onActivity { id = navController(it).currentDestination?.id }
        return id
    }

    /**
     * Runs the main looper, moving its clock on, until [condition] holds; work on other threads
     * (network, database) gets real time meanwhile.
     */
    fun waitFor(timeoutMs: Long = 60_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            Thread.sleep(20)
        }
    }
}
