/*
 * Handles taps on notification actions. Every broadcast first clears the notificationShowing
 * preference, then the action picks a branch. Sign-in and sign-out enqueue a network-constrained
 * SyncWorker with the movement worker type and dismiss the reminder notification. The settings
 * action opens the system notification settings for this app, and the open-app action launches
 * MainActivity through a back stack. Unknown or null actions do nothing beyond the preference
 * reset.
 */
package com.evneto.mobile.receivers

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.evneto.mobile.core.Constants
import com.evneto.mobile.data.repository.EvneToAPIRepository
import com.evneto.mobile.ui.MainActivity
import com.evneto.mobile.utils.logd
import com.evneto.mobile.workers.SyncWorker
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(BroadcastReceiver::class)
class NotificationActionReceiver: Hilt_NotificationActionReceiver() {
    @Inject
    lateinit var apiRepository: EvneToAPIRepository

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    override fun onReceive(context: Context?, intent: Intent?) {
        // Hilt's generated base class injects the fields in super.onReceive, so this call must
        // come before sharedPreferences is used.
        super.onReceive(context, intent)

        val action = intent?.action

        // This runs for every action, null included, before the branch; apply writes
        // asynchronously.
        sharedPreferences.edit().putBoolean("notificationShowing", false).apply()

        when (action) {
            "ACTION_SIGN_IN", "ACTION_SIGN_OUT" -> {
                // Because of the unique name and REPLACE, a second tap before the first request
                // runs cancels that request and enqueues the new one.
                scheduleWork(context, Constants.WORKER_PERFORM_MOVEMENT, "com.evneto.mobile_syncWorkFromNotificationctionReceiver")
                val notificationManager =
                    context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Only the reminder id is cancelled; the app's other notifications stay.
                notificationManager.cancel(Constants.NOTIFICATION_REMINDER_ID)
            }
            "ACTION_OPEN_NOTIFICATION_SETTINGS" -> {
                // The per-app notification settings screen exists from API 26, and older versions
                // fall back to the app details screen. FLAG_ACTIVITY_NEW_TASK is needed because a
                // receiver context has no task of its own.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val notificationSettingsIntent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, context?.packageName)

                    context?.startActivity(notificationSettingsIntent)
                } else {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .addCategory(Intent.CATEGORY_DEFAULT)
                        .setData(Uri.parse("package:" + context?.packageName))

                    context?.startActivity(intent)
                }
            }
            "ACTION_OPEN_APP" -> {
                val targetIntent = Intent(context, MainActivity::class.java)

                // addNextIntentWithParentStack puts MainActivity's declared parent activities
                // before it, so back navigation follows that hierarchy.
                val stackBuilder = TaskStackBuilder.create(context).apply {
                    addNextIntentWithParentStack(targetIntent)
                }

                val resultPendingIntent =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        stackBuilder.getPendingIntent(
                            0,
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        )
                    } else {
                        stackBuilder.getPendingIntent(
                            0,
                            PendingIntent.FLAG_UPDATE_CURRENT
                        )
                    }
                // send() fires the PendingIntent at once, starting the stacked activities.
                resultPendingIntent?.send()
            }
        }
    }
    /**
     * This is the same scheduling as in BootCompletedReceiver: a null context skips enqueueing,
     * but both log lines still run.
     */
    private fun scheduleWork(context: Context?, workerType: Int, workTag: String) {
        logd("starting worker")
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        val worker = OneTimeWorkRequestBuilder<SyncWorker>()
            .addTag(workTag)
            .setInputData(
                Data.Builder()
                    .putInt("worker_request", workerType)
                    .build()
            )
            .setConstraints(constraints)
            .build()
        context?.let {
        WorkManager.getInstance(it)
            .beginUniqueWork(
                workTag,
                ExistingWorkPolicy.REPLACE,
                worker
            ).enqueue()
        }

        logd("work start complete")
    }
}
