/*
 * Turns incoming push messages into local work. It switches on the "event" key of the data
 * payload. Sync events enqueue a delayed, network-bound SyncWorker job named after the sync kind.
 * A "movement:edit" with a reviewStatus of "deny" or "allow" starts a coroutine that reads the
 * cached user, posts an approval notification, then changes and saves the user. A "visit:new"
 * payload is decoded with Gson into a visitor notification for the host. Each notification path
 * sets up its channel before posting, and a refreshed token schedules a metadata send.
 */
package com.evneto.mobile.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.evneto.mobile.BuildConfig
import com.evneto.mobile.R
import com.evneto.mobile.core.Constants
import com.evneto.mobile.data.entities.responses.VisitorNewNotificationResponse
import com.evneto.mobile.data.local.UserAndCompany
import com.evneto.mobile.data.repository.AuthRepository
import com.evneto.mobile.data.repository.EvneToAPIRepository
import com.evneto.mobile.di.ApplicationScope
import com.evneto.mobile.receivers.NotificationActionReceiver
import com.evneto.mobile.ui.MainActivity
import com.evneto.mobile.utils.logd
import com.evneto.mobile.utils.setTimeOfNotificationMessage
import com.evneto.mobile.workers.SyncWorker
import dagger.hilt.android.AndroidEntryPoint
import io.sentry.Sentry
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Service class that extends FirebaseMessagingService and handles messages sent to a device from FCM
 * Messages with updates on the user reviewStatus and new visitor messages raise notifications
 * Other events schedule a sync worker so the data is refreshed from the server
 */
@AndroidEntryPoint(FirebaseMessagingService::class)
class FirebaseMessageService: Hilt_FirebaseMessageService() {
    /**
     * Used only to decode the "visit:new" payload into VisitorNewNotificationResponse.
     */
    @Inject
    lateinit var gson: Gson
    @Inject
    lateinit var apiRepository: EvneToAPIRepository
    /**
     * The approval work is launched on this injected scope, not awaited, so onMessageReceived
     * returns before the cache read and user update run.
     */
    @Inject
    @ApplicationScope
    lateinit var applicationScope: CoroutineScope
    /**
     * Read only for the "isForegound" flag that decides whether an approval notification is
     * posted.
     */
    @Inject
    lateinit var sharedPreferences: SharedPreferences
    @Inject
    lateinit var authRepository: AuthRepository

    /**
     * Fixed notification id, so a new approval notification replaces any earlier one still showing
     * instead of stacking.
     */
    val EMPLOYEE_APPROVAL_NOTIFICATION = 90
    var REQUEST_CODE = 0
        private set
    var FLAGS = PendingIntent.FLAG_IMMUTABLE
        private set
    /**
     * Initial delay for every scheduled sync. With REPLACE, requests of the same kind inside this
     * window collapse. For example, "movement:new" at t=0 and "user:edit" at t=1.5s both map to
     * WORKER_SYNC_USER_STATE, so one sync becomes eligible at about t=3.5s, once a network is
     * connected.
     */
    val DEBOUNCE_TIMEOUT = 2_000L
    /**
     * Fixed id for visitor notifications, so a second visitor replaces the first visible one.
     */
    val HOST_NOTIFICATION = 80

    /**
     * Called when a message is received
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        logd("From: " + remoteMessage.from)

        //If there is a data payload
        if (remoteMessage.data.isNotEmpty()) {
            logd("Message data payload: " + remoteMessage.data)

            // A payload without an "event" key yields null and hits the empty branch below. Any
            // unlisted event falls to handleNow, which only logs.
            when (remoteMessage.data["event"]) {
                "movementField:edit", "movementField:new", "movementField:remove" -> scheduleJob(Constants.WORKER_SYNC_MOVEMENT_FIELDS)
                "movement:new", "user:edit" -> scheduleJob(Constants.WORKER_SYNC_USER_STATE)
                "settings:edit" -> scheduleJob(Constants.WORKER_SYNC_SETTINGS)
                "movement:edit" -> try {
                    // grab the reviewStatus value from the data
                    val data = remoteMessage.data["data"]
                    // A missing or malformed "data" string throws here, and the catch below sends
                    // it to Sentry.
                    val jsonObject = JSONObject(data)

                    // get throws if the key is absent. The value is matched against string
                    // literals, so a non-string value such as a number falls to the else branch.
                    val reviewStatus = jsonObject.get("reviewStatus")

                    when (reviewStatus) {
                        "deny" -> applicationScope.launch(Dispatchers.IO) {
                            // The surrounding try only covers parsing and launching. Anything
                            // thrown inside this coroutine, including from the !!, does not reach
                            // the catch below.
                            val userAndCompany = apiRepository.getCachedUserAndCompany()!!

                            // The enum name is lowercased, so DENY becomes "deny", the literal
                            // showEmployeeApprovalNotification checks for.
                            showEmployeeApprovalNotification(Constants.REVIEW_STATUS.DENY.name.toLowerCase(), userAndCompany)

                            // The notification is built from the user before these fields change.
                            // On deny the status becomes "deny" with sign-in status "2"; allow
                            // sets "allow" with "1".
                            userAndCompany.user.reviewStatus = Constants.REVIEW_STATUS.DENY.name.toLowerCase()
                            userAndCompany.user.signInStatusId = "2"

                            apiRepository.updateUser(userAndCompany.user)

                        }
                        "allow" -> applicationScope.launch(Dispatchers.IO) {
                            val userAndCompany = apiRepository.getCachedUserAndCompany()!!

                            showEmployeeApprovalNotification(Constants.REVIEW_STATUS.ALLOW.name.toLowerCase(), userAndCompany)

                            userAndCompany.user.reviewStatus = Constants.REVIEW_STATUS.ALLOW.name.toLowerCase()
                            userAndCompany.user.signInStatusId = "1"

                            apiRepository.updateUser(userAndCompany.user)
                        }
                        else -> Sentry.addBreadcrumb("Firebase Message movement:edit - reviewStatus came back with an unexpected value of $reviewStatus")
                    }
                } catch (e: Exception) {
                    // Covers payload parsing failures only, not work done inside the launched
                    // coroutines.
                    Sentry.captureException(e)
                }
                "visit:new" -> try {
                    val data = remoteMessage.data["data"]
                    // Gson maps the JSON fields onto the response type; the notification text is
                    // built from its name, company, category, device and location.
                    val visitorNotification = gson.fromJson(data, VisitorNewNotificationResponse::class.java)

                    showHostNotification(visitorNotification)
                } catch (e: Exception) {
                    Sentry.captureException(e)
                }
                // messages without an event are ignored
                null -> {}
                else -> {
                    handleNow()
                }
            }
        }

        // Check if message contains a notification payload.
        remoteMessage.notification?.let {
            logd("Message Notification Body: " + it.body)
        }
    }

    /**
     * Called if the FCM registration token is updated, including when it is initially generated.
     * Schedules a sync worker for the new token.
     */
    override fun onNewToken(token: String) {
        logd("Refreshed token")
        logd("sendRegistrationTokenToServer()")

        // The token itself is not passed on; the worker receives only WORKER_SEND_METADATA.
        scheduleJob(Constants.WORKER_SEND_METADATA)
    }

    //Sends request to Sync Data
    private fun scheduleJob(constant: Int) {
        logd("starting worker")

        val networkConstraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // The unique work name includes the worker constant, so different sync kinds never replace
        // each other, only repeats of the same kind.
        val WORK_TAG = "${BuildConfig.APPLICATION_ID}_syncWorkFromFirebase_$constant"

        // SyncWorker receives the constant under "worker_request" to choose which sync to run.
        val syncWorkerRequest = OneTimeWorkRequest.Builder(SyncWorker::class.java)
            .addTag(WORK_TAG)
            .setInputData(
                Data.Builder()
                    .putInt("worker_request", constant)
                    .build()
            )
            .setConstraints(networkConstraints)
            .setInitialDelay(DEBOUNCE_TIMEOUT, TimeUnit.MILLISECONDS)
            .build()

        // REPLACE cancels any pending or running work with the same name and enqueues this request
        // in its place, which gives the debounce.
        WorkManager.getInstance(applicationContext)
            .beginUniqueWork(
                WORK_TAG,
                ExistingWorkPolicy.REPLACE,
                syncWorkerRequest
            )
            .enqueue()

        logd("work start complete")
    }

    /**
     * Reached for unrecognised events; it does nothing beyond logging.
     */
    private fun handleNow() {
        logd("Short lived task is done.")
    }

    /**
     * Sends notification with the passed in reviewStatus value
     */
    private fun showEmployeeApprovalNotification(reviewStatus: String, userAndCompany: UserAndCompany) {
        // The default of false means a missing preference counts as background, so the
        // notification is shown.
        val isForeground = sharedPreferences.getBoolean("isForegound", false)
        if (isForeground) {
            // the app is in the foreground, so no notification is shown
            return
        }
        // The channel must be set up before notify, because on Android 8+ a notification only
        // appears on an existing channel.
        createNotificationChannel(userAndCompany)

        var notificationTitle = ""
        var notificationMessage = ""
        // Any value other than "deny" gets the approved wording.
        if (reviewStatus == "deny") {
            notificationTitle = getString(R.string.employee_approval_notification_rejected_title)
            notificationMessage = getString(R.string.employee_approval_notification_rejected_message)
        } else {
            notificationTitle = getString(R.string.employee_approval_notification_approved_title)

            // A null signInStatusTime gives an empty string, so the message ends with the location
            // name followed by a single space.
            val formatDate = userAndCompany.user.signInStatusTime?.let { setTimeOfNotificationMessage(it) } ?: ""

            notificationMessage = getString(R.string.employee_approval_notification_approved_message) + " " +
                    userAndCompany.user.locationName + " " +
                    formatDate
        }

        // tapping the notification broadcasts to the notification receiver to open the app; from
        // Android 12, which blocks a receiver from starting an activity on a notification tap, it
        // opens the Main Activity directly, with its parent back stack
        val contentIntent = Intent(applicationContext, NotificationActionReceiver::class.java)
        contentIntent.action = "ACTION_OPEN_APP"
        // REQUEST_CODE is always 0 and FLAGS always FLAG_IMMUTABLE here, and the receiver and action
        // never change. The system therefore returns the same PendingIntent on every call.
        val contentPendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            TaskStackBuilder.create(applicationContext)
                .addNextIntentWithParentStack(Intent(applicationContext, MainActivity::class.java))
                .getPendingIntent(REQUEST_CODE, FLAGS)
        } else PendingIntent.getBroadcast(
            applicationContext,
            REQUEST_CODE,
            contentIntent,
            FLAGS
        )
        val largeIcon = BitmapFactory.decodeResource(this.resources, R.drawable.ic_notification_icon)
        // Uses the same channel id string that createNotificationChannel registers.
        val builder = NotificationCompat.Builder(this, getString(R.string.employee_approval_notification_channel_id))
            .setSmallIcon(R.drawable.ic_notification_icon)
            .setLargeIcon(largeIcon)
            .setContentTitle(notificationTitle)
            .setContentText(notificationMessage)
            .setStyle(NotificationCompat.BigTextStyle().bigText(notificationMessage))
            .setContentIntent(contentPendingIntent)
            .setAutoCancel(true)
            .setColor(applicationContext.getColor(R.color.evnetoOrangeButton))
            .setPriority(NotificationCompat.PRIORITY_MAX)


        // Approval and visitor notifications are posted through the same manager but under
        // separate ids, so one never replaces the other.
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // send the notification with a NOTIFICATION_ID and the builder created above
        notificationManager.notify(EMPLOYEE_APPROVAL_NOTIFICATION, builder.build())
    }

    /**
     * The UserAndCompany argument is used only for the company's movement_approvals_enabled flag.
     * Registering an existing channel id again does not reset the user's settings for it.
     */
    private fun createNotificationChannel(userAndCompany: UserAndCompany) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val primaryChannelName = getString(R.string.employee_approval_notification_channel_name)
            val primaryChannelDescription = getString(R.string.employee_approval_notification_channel_description)
            val notificationChannel: NotificationChannel = NotificationChannel(
                applicationContext.getString(R.string.employee_approval_notification_channel_id),
                primaryChannelName,
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = primaryChannelDescription
            }
            if (userAndCompany.company.movement_approvals_enabled) {
                // only create the channel if movement approvals are enabled
                val notificationManager = getSystemService(NotificationManager::class.java)
                notificationManager?.createNotificationChannel(notificationChannel)
            }
        }
    }

    /**
     * Builds "fullName (company, category) <meet text> device, location.". For example, fullName
     * "N", companyName "C" and an empty categoryName give "N (C) <meet text> D, L.". With both
     * names empty, no parentheses are added.
     */
    private fun showHostNotification(visitorNotification: VisitorNewNotificationResponse) {
        createHostNotificationChannel()
        val notificationTitle = applicationContext.getString(R.string.you_have_a_visitor)
        val messageBuilder = StringBuilder()
        messageBuilder.append(visitorNotification.fullName)
        if (visitorNotification.companyName.isNotEmpty() && visitorNotification.categoryName.isNotEmpty()) {
            messageBuilder.append(" (${visitorNotification.companyName}, ${visitorNotification.categoryName})")
        } else {
            if (visitorNotification.companyName.isNotEmpty()) {
                messageBuilder.append(" (${visitorNotification.companyName})")
            } else if (visitorNotification.categoryName.isNotEmpty()) {
                messageBuilder.append(" (${visitorNotification.categoryName})")
            }
        }
        messageBuilder.append(" " + applicationContext.getString(R.string.is_here_to_meet_you_at) + " " + "${visitorNotification.deviceName}, ${visitorNotification.locationName}.")

        // The StringBuilder is passed directly as the CharSequence, with no copy made.
        val notificationMessage: CharSequence = messageBuilder

        val largeIcon = BitmapFactory.decodeResource(this.resources, R.drawable.ic_notification_icon)
        // Unlike the approval notification, no content intent is set, so tapping it opens nothing.
        val builder = NotificationCompat.Builder(this, applicationContext.getString(R.string.visitor_notification_channel_id))
            .setSmallIcon(R.drawable.ic_notification_icon)
            .setLargeIcon(largeIcon)
            .setContentTitle(notificationTitle)
            .setContentText(notificationMessage)
            .setStyle(NotificationCompat.BigTextStyle().bigText(notificationMessage))
            .setAutoCancel(true)
            .setColor(applicationContext.getColor(R.color.evnetoOrangeButton))
            .setPriority(NotificationCompat.PRIORITY_MAX)


        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // send the notification with a NOTIFICATION_ID and the builder created above
        notificationManager.notify(HOST_NOTIFICATION, builder.build())
    }

    /**
     * Unlike the approval channel, this one is registered on every call with no company check, on
     * Android 8 and above.
     */
    private fun createHostNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val primaryChannelName = applicationContext.getString(R.string.visitor_notification_channel_name)
            val primaryChannelDescription = applicationContext.getString(R.string.visitor_notification_channel_description)
            val notificationChannel: NotificationChannel = NotificationChannel(
                applicationContext.getString(R.string.visitor_notification_channel_id),
                primaryChannelName,
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = primaryChannelDescription
            }
            val notificationManager = getSystemService(NotificationManager::class.java)
            notificationManager?.createNotificationChannel(notificationChannel)

        }
    }
}
