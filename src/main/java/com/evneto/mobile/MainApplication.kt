/*
 * Sets up process-wide services when the app starts: error reporting through Sentry, network
 * monitoring, a process lifecycle observer and the default night mode. The process-level ON_RESUME
 * and ON_PAUSE callbacks write a foreground flag into the injected shared preferences, so other
 * code can read whether the app is visible. WorkManager gets its workers from the injected Hilt
 * factory, so workers can receive injected dependencies.
 */
package com.evneto.mobile

import android.app.Application
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatDelegate
import androidx.hilt.work.HiltWorkerFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Configuration
import com.evneto.mobile.core.Constants
import com.evneto.mobile.utils.NetworkLiveData
import com.evneto.mobile.utils.SentryUtils
import dagger.hilt.android.HiltAndroidApp
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import io.sentry.android.core.SentryAndroid
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

@HiltAndroidApp(Application::class)
class MainApplication: Hilt_MainApplication(), LifecycleObserver, Configuration.Provider {

    @Inject lateinit var sentryUtils: SentryUtils
    @Inject lateinit var sharedPrefs: SharedPreferences
    @Inject lateinit var workerFactory: HiltWorkerFactory


    override fun onCreate() {
        super.onCreate()

        initSentry()
        NetworkLiveData.init(this)
        // Observing the process lifecycle rather than one activity means the flag changes only
        // when the whole app leaves or returns to the foreground, not when the user moves between
        // screens.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    /**
     * Built anew each time it is read, from the injected workerFactory, so it must not be read
     * before onCreate has injected the fields.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onAppBackgrounded() {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the main thread does not wait on storage.
        sharedPrefs.edit().putBoolean(Constants.SETTING_IS_FOREGROUND, false).apply()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onAppForegrounded() {
        sharedPrefs.edit().putBoolean(Constants.SETTING_IS_FOREGROUND, true).apply()
    }

    private fun initSentry(){
        // beforeSend runs for each event before it is sent, and returning null drops the event, so
        // DEBUG events never leave the device. runBlocking holds the calling thread until the
        // sentryUtils calls have filled in the tags, user and extras, so every returned event
        // carries them.
        SentryAndroid.init(this) { options ->
            options.beforeSend = SentryOptions.BeforeSendCallback { event, hint ->
                // discard debug events
                if (event.level == SentryLevel.DEBUG) return@BeforeSendCallback null
                // populate event data with custom information
                runBlocking {
                    sentryUtils.setTags(event)
                    sentryUtils.setUser(event)
                    sentryUtils.setExtras(event)
                }
                event
            }
            options.release = "com.evneto.mobile@2.7.2+104"
            options.isDebug = false
            options.isAttachStacktrace = true // attach stacktrace, even if there was no exception
            // Samples about 1 in 100 transactions (0.01) for performance tracing.
            options.tracesSampleRate = 0.01
        }
    }
}
