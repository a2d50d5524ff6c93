/*
 * Builds and posts the sign-in or sign-out reminder notification. The user's current sign-in state
 * picks the title, action label and broadcast action, and setNotificationMessage supplies the
 * text. Taps, dismissals and the action button are routed as PendingIntents, mostly through
 * NotificationActionReceiver. After posting under a fixed ID, it records in shared preferences
 * that a reminder is showing.
 */
package com.evneto.mobile.services

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import androidx.core.app.NotificationCompat
import com.evneto.mobile.R
import com.evneto.mobile.core.Constants
import com.evneto.mobile.data.local.User
import com.evneto.mobile.receivers.NotificationActionReceiver
import com.evneto.mobile.ui.MainActivity
import com.evneto.mobile.utils.setTimeOfNotificationMessage

fun NotificationManager.createBeaconNotification(
    applicationContext: Context,
    user: User,
    sharedPreferences: SharedPreferences,
    employeeQuestionsRequired: Boolean,
    signOutMessagesRequired: Boolean,
) {
    val title: String
    val message: String
    val actionTitle: String
    val intent = Intent(applicationContext, NotificationActionReceiver::class.java)
    // A signed-in user is offered sign-out and a signed-out user sign-in, and the message text
    // follows the same state.
    if (user.isSignedIn()) {
        title = applicationContext.getString(R.string.would_you_like_to_sign_out)
        message = setNotificationMessage(user)
        actionTitle = applicationContext.getString(R.string.sign_out)
        intent.action = "ACTION_SIGN_OUT"
    } else {
        title = applicationContext.getString(R.string.would_you_like_to_sign_in)
        message = setNotificationMessage(user)
        actionTitle = applicationContext.getString(R.string.sign_in)
        intent.action = "ACTION_SIGN_IN"
    }

    // The PendingIntents here all use request code 0, but their intents carry different actions,
    // so Android keeps them as separate PendingIntents rather than reusing one.
    val pendingActionIntent = PendingIntent.getBroadcast(
        applicationContext,
        0,
        intent,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0
    )

    val pendingDeleteNotificationIntent = PendingIntent.getBroadcast(
        applicationContext,
        0,
        Intent(applicationContext, NotificationActionReceiver::class.java).apply {
            action = "NOTIFICATION_DELETE"
        },
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0
    )

    // From Android 12 open the Main Activity directly, otherwise go through the receiver
    val openAppIntent = Intent(
        applicationContext,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            MainActivity::class.java
        } else {
            NotificationActionReceiver::class.java
        }
    ).apply {
        action = "ACTION_OPEN_APP"
    }

    // TaskStackBuilder adds MainActivity's declared parent stack so Back behaves as after a normal
    // launch. FLAG_UPDATE_CURRENT lets an existing matching PendingIntent take this intent's data.
    val pendingOpenAppIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        val stackBuilder = TaskStackBuilder.create(applicationContext).apply {
            addNextIntentWithParentStack(openAppIntent)
        }
        stackBuilder.getPendingIntent(
            0,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    } else {
        PendingIntent.getBroadcast(
            applicationContext,
            0,
            openAppIntent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0
        )
    }

    val builder = NotificationCompat.Builder(
        applicationContext,
        applicationContext.getString(R.string.beacon_notification_channel_id)
    )
        .setSmallIcon(R.drawable.ic_notification_icon)
        .setContentTitle(title)
        .setStyle(
            NotificationCompat.BigTextStyle()
                .bigText(message)
        )
        .setContentIntent(pendingOpenAppIntent)
        .setAutoCancel(true)
        .setDeleteIntent(pendingDeleteNotificationIntent)
        .setColor(applicationContext.getColor(R.color.evnetoOrangeButton))
        .setPriority(NotificationCompat.PRIORITY_MAX)

    // Add action button only when no sign-in questions or sign-out messages have to be shown first.
    if (user.isSignedIn() && !signOutMessagesRequired || !user.isSignedIn() && !employeeQuestionsRequired) {
        // Because && binds tighter than ||, only the flag for the current state matters: a
        // signed-in user with signOutMessagesRequired true gets no button, whatever
        // employeeQuestionsRequired holds.
        builder.addAction(
            NotificationCompat.Action(
                0, // No icon
                actionTitle,
                pendingActionIntent
            )
        )
    }

    // Posting with the same constant ID replaces any reminder already shown instead of stacking a
    // second one.
    notify(Constants.NOTIFICATION_REMINDER_ID, builder.build())
    // apply() writes the flag asynchronously; the delete intent above reaches the receiver when
    // the user dismisses the notification.
    sharedPreferences.edit().putBoolean("notificationShowing", true).apply()
}

// Returns message in the form 'You signed out from {location name} {time of sign in status}'
private fun setNotificationMessage(user: User): String {
    // When signInStatusTime is null nothing more is appended, so the text ends with the space
    // after the location name, e.g. 'You signed into Depot '.
    val notificationMessageBuilder = StringBuilder()

    if (user.isSignedIn()) {
        notificationMessageBuilder.append("You signed into ${user.locationName} ")
    } else {
        notificationMessageBuilder.append("You signed out from ${user.locationName} ")
    }

    notificationMessageBuilder.append(user.signInStatusTime?.let { setTimeOfNotificationMessage(it) } ?: "")
    return notificationMessageBuilder.toString()
}
