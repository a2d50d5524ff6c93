/*
 * Exercises the app's background entry points under Robolectric: the boot broadcast, geofence
 * transitions, Firebase pushes, token refreshes and notification actions. Each test signs in
 * through the AppTest helpers, fires one entry point, and then checks what followed. When work is
 * queued, runQueued builds the SyncWorker through the application's worker factory and calls
 * doWork directly, so the test receives the Result. Otherwise waitFor polls until a notification
 * with a known id (50, 80 or 90), the cached user or the server fixture changes. freshDevice runs
 * before each test, so every test starts with no registered geofences and with background location
 * granted.
 */
package com.evneto.mobile.receivers

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.WorkForegroundUpdater
import androidx.work.impl.utils.WorkProgressUpdater
import com.evneto.mobile.AppTest
import com.evneto.mobile.MainApplication
import com.evneto.mobile.services.FirebaseMessageService
import com.evneto.mobile.workers.SyncWorker
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class BackgroundJobsTest : AppTest() {

    /**
     * A getter rather than a stored value, so each read fetches the shadow of the
     * NotificationManager that the app is posting to right then.
     */
    private val notifications get() = shadowOf(context.getSystemService(NotificationManager::class.java))

    @Before
    fun freshDevice() {
        // Without this step, fences registered by an earlier test would stay registered, and
        // boot's isNotEmpty wait and the single() call in bootRefreshesTheDefaultLocationsFence
        // could succeed or fail on stale state.
        GeofencingClient.clearGeofences()
        // Granted before every test, so the geofence and transition paths run with background
        // location allowed unless a test revokes it.
        shadowOf(context as Application).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    }

    /** Runs the SyncWorker queued as [uniqueName] as WorkManager would, through the app's Hilt worker factory. */
    private fun runQueued(uniqueName: String): ListenableWorker.Result = runBlocking {
        // Uses the process's WorkManagerImpl to reach internals that the public WorkManager API
        // does not expose: the work database, the task executor, the processor and the
        // configuration.
        val workManager = WorkManagerImpl.getInstance(context)
        // single throws when the unique name has no ENQUEUED entry yet, or has more than one. boot
        // relies on that exception, wrapping this call in runCatching and retrying until exactly
        // one entry is queued.
        val work = workManager.getWorkInfosForUniqueWork(uniqueName).get().single { it.state == WorkInfo.State.ENQUEUED }
        // The WorkSpec's input Data is read on Dispatchers.IO. The !! assumes the spec for an id
        // that WorkManager just reported still exists in the database.
        val input = withContext(Dispatchers.IO) {
            workManager.workDatabase.workSpecDao().getWorkSpec(work.id.toString())!!.input
        }
        // Builds by hand the parameters that WorkManager would pass, with zero for the run-attempt
        // count and generation and a fresh single-thread background executor for each call.
        val parameters = WorkerParameters(work.id, input, work.tags, WorkerParameters.RuntimeExtras(), 0, 0,
            Executors.newSingleThreadExecutor(), workManager.workTaskExecutor, workManager.configuration.workerFactory,
            WorkProgressUpdater(workManager.workDatabase, workManager.workTaskExecutor),
            WorkForegroundUpdater(workManager.workDatabase, workManager.processor, workManager.workTaskExecutor))
        // The app's own worker factory creates the worker, so it gets the same dependencies as a
        // production run. doWork is then called directly and its Result becomes runQueued's return
        // value.
        val worker = (context as MainApplication).workerFactory
            .createWorker(context, SyncWorker::class.java.name, parameters) as SyncWorker
        worker.doWork()
    }

    /** The device starts: the boot receiver queues the geofence refresh, which runs. */
    private fun boot() {
        // The boot receiver does its queuing asynchronously. The first wait therefore retries
        // until runQueued finds the refresh entry and runs it without throwing, and the second
        // wait lasts until the refresh has registered at least one fence.
        context.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        waitFor { runCatching { runQueued("com.evneto.mobile_refreshGeofences") }.isSuccess }
        waitFor { GeofencingClient.registeredGeofences().isNotEmpty() }
    }

    /** The device enters, leaves or dwells in ([transition]) the default location's fence. */
    private fun crossFence(transition: Int) {
        boot()
        // Boots first so the fence exists, then delivers the transition to the request id that the
        // refresh registers for the default location. The assertion requires that delivery reached
        // that fence.
        assertTrue(GeofencingClient.deliverTransition(context, "dublin-hq", transition))
    }

    /**
     * Id 50 is the notification that the fence-transition path posts. getNotification returns null
     * while nothing with that id is showing.
     */
    private fun beaconNotification(): Notification? = notifications.getNotification(50)

    /**
     * Makes the first movement field optional in the server fixture. With no required question
     * left, the entry notification carries a Sign in action;
     * aRequiredQuestionLeavesOnlyOpeningTheApp shows that a required one removes all actions.
     */
    private fun withoutRequiredQuestions() =
        server.edit { it.getAsJsonArray("movementFields")[0].asJsonObject.addProperty("required", false) }

    @Test
    fun enteringTheFenceWhileOutOffersSignIn() {
        withoutRequiredQuestions()
        signIn()
        crossFence(Geofence.GEOFENCE_TRANSITION_ENTER)
        waitFor { beaconNotification() != null }
        assertEquals(listOf("Sign in"), beaconNotification()!!.actions.map { it.title.toString() })
    }

    @Test
    fun aRequiredQuestionLeavesOnlyOpeningTheApp() {
        signIn()
        crossFence(Geofence.GEOFENCE_TRANSITION_ENTER)
        waitFor { beaconNotification() != null }
        assertNull(beaconNotification()!!.actions)
    }

    @Test
    fun leavingTheFenceWhileOutNotifiesNothing() {
        signIn()
        crossFence(Geofence.GEOFENCE_TRANSITION_EXIT)
        // This wait is expected to time out after 3000 ms. runCatching swallows the timeout so the
        // next line can assert that no notification appeared.
        runCatching { waitFor(3_000) { beaconNotification() != null } }
        assertNull(beaconNotification())
    }

    @Test
    fun theNotificationsSignInActionSignsIn() {
        withoutRequiredQuestions()
        signIn()
        crossFence(Geofence.GEOFENCE_TRANSITION_ENTER)
        waitFor { beaconNotification() != null }
        // Fires the action's PendingIntent. The receiver then clears notification 50 and queues a
        // sync under the unique name below, which runQueued runs; afterwards the server holds the
        // new status for the ANA account.
        beaconNotification()!!.actions[0].actionIntent.send()
        waitFor { beaconNotification() == null }
        assertEquals(ListenableWorker.Result.success(),
            runQueued("com.evneto.mobile_syncWorkFromNotificationctionReceiver"))
        assertEquals("1", server.statusOf(ANA))
    }

    @Test
    fun anApprovalPushStoresTheReviewStatusAndNotifies() {
        signIn()
        val message = RemoteMessage.Builder("device")
            .setData(mapOf("event" to "movement:edit", "data" to """{"reviewStatus":"deny"}""")).build()
        Robolectric.setupService(FirebaseMessageService::class.java).onMessageReceived(message)
        // The push data carries reviewStatus "deny". The wait lasts until the handler has written
        // that value into the cached user, then continues until notification 90 is posted.
        waitFor { runBlocking { apiRepository.getCachedUserAndCompany()!!.user.reviewStatus } == "deny" }
        waitFor { notifications.getNotification(90) != null }
        // A tap opens the app itself: a receiver may not start it from a notification.
        assertTrue(shadowOf(notifications.getNotification(90).contentIntent).isActivityIntent)
    }

    @Test
    fun anApprovalWithAnUnreadableSignInTimeStillNotifies() {
        // Replaces the fixture's started_at with a string that is not a timestamp. The test passes
        // only if the approval notification is still posted despite that value.
        server.edit { it.getAsJsonArray("staff")[0].asJsonObject.getAsJsonObject("currentStatus").addProperty("started_at", "today") }
        signIn()
        val message = RemoteMessage.Builder("device")
            .setData(mapOf("event" to "movement:edit", "data" to """{"reviewStatus":"allow"}""")).build()
        Robolectric.setupService(FirebaseMessageService::class.java).onMessageReceived(message)
        waitFor { notifications.getNotification(90) != null }
    }

    @Test
    fun aVisitorPushNotifiesTheHost() {
        signIn()
        val visitor = """{"fullName":"Mary Byrne","companyName":"Acme","locationName":"Dublin HQ",""" +
            """"categoryName":"","deviceName":"Front desk"}"""
        val message = RemoteMessage.Builder("device").setData(mapOf("event" to "visit:new", "data" to visitor)).build()
        Robolectric.setupService(FirebaseMessageService::class.java).onMessageReceived(message)
        waitFor { notifications.getNotification(80) != null }
        assertEquals("Mary Byrne (Acme) is here to meet you at Front desk, Dublin HQ.",
            notifications.getNotification(80).extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    @Test
    fun aMovementFieldPushSyncsTheQuestions() {
        signIn()
        // The question is removed on the server before the push arrives. The queued sync must
        // therefore fetch the shorter list, after which areEmployeeQuestionsRequired is false.
        server.edit { it.getAsJsonArray("movementFields").remove(0) }
        val message = RemoteMessage.Builder("device").setData(mapOf("event" to "movementField:remove")).build()
        Robolectric.setupService(FirebaseMessageService::class.java).onMessageReceived(message)
        // The unique name is the one the push handler uses for this event. runQueued fails if the
        // push queued nothing under it.
        assertEquals(ListenableWorker.Result.success(), runQueued("com.evneto.mobile_syncWorkFromFirebase_4"))
        assertFalse(runBlocking { apiRepository.areEmployeeQuestionsRequired() })
    }

    @Test
    fun aNewTokenRegistersTheDeviceSession() {
        signIn()
        // The token argument is not what gets registered. After the queued sync runs, the server's
        // only device session carries FirebaseMessaging's current token, and the list comparison
        // also fails if there are extra sessions.
        Robolectric.setupService(FirebaseMessageService::class.java).onNewToken("ignored")
        assertEquals(ListenableWorker.Result.success(), runQueued("com.evneto.mobile_syncWorkFromFirebase_2"))
        val token = FirebaseMessaging.getInstance().token.result
        assertEquals(listOf(token), server.deviceSessions().values.map { it["deviceToken"].asString })
    }

    @Test
    fun bootRefreshesTheDefaultLocationsFence() {
        signIn()
        boot()
        // single requires that the refresh registered exactly one fence. Its request id and
        // latitude must match the default location, with the latitude compared to within 1e-6.
        val fence = GeofencingClient.registeredGeofences().single()
        assertEquals("dublin-hq", fence.requestId)
        assertEquals(53.3398, fence.latitude, 1e-6)
    }
}
