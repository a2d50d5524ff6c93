/*
 * Reacts to geofence broadcasts by deciding whether to post a sign-in or sign-out reminder
 * notification. Injected repositories supply the default location and the cached user and company.
 * The work runs on the injected application scope, so onReceive returns at once while the
 * coroutine suspends on the repositories. It checks the action and any event error, matches the
 * first triggering geofence to the default location's pk, gates on company flags, then picks a
 * case from the transition and the user's sign-in state. Any exception on that path is logged and
 * sent to Sentry.
 */
package com.evneto.mobile.receivers

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.util.Log
import androidx.core.content.ContextCompat
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofenceStatusCodes
import com.google.android.gms.location.GeofencingEvent
import com.evneto.mobile.R
import com.evneto.mobile.data.repository.EvneToAPIRepository
import com.evneto.mobile.di.ApplicationScope
import com.evneto.mobile.services.BeaconRepository
import com.evneto.mobile.services.createBeaconNotification
import dagger.hilt.android.AndroidEntryPoint
import io.sentry.Sentry
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@AndroidEntryPoint(BroadcastReceiver::class)
class GeofenceBroadcastReceiver: Hilt_GeofenceBroadcastReceiver() {
    @Inject
    lateinit var apiRepository: EvneToAPIRepository

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    @ApplicationScope
    @Inject
    lateinit var applicationScope: CoroutineScope

    @Inject
    lateinit var beaconRepository: BeaconRepository

    /**
     * The generated Hilt base class injects the fields in super.onReceive, so it must run before
     * any lateinit field is touched.
     */
    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        Log.d("GeofenceBroadcastReceiver", "received")
        // Every return below is return@launch, which ends only the coroutine; onReceive has
        // already returned by then.
        applicationScope.launch {
            try {
                if(intent.action == "ACTION_GEOFENCE_EVENT") {
                    // A null event ends the coroutine quietly, without any log.
                    val geofencingEvent: GeofencingEvent = GeofencingEvent.fromIntent(intent) ?: return@launch

                    // On error, errorMessage turns the status code into short text for the debug
                    // log and nothing else happens.
                    if (geofencingEvent.hasError()) {
                        Log.d("GeofenceBroadcastReceiver", errorMessage(context, geofencingEvent.errorCode))
                        return@launch
                    } else {
                        when (geofencingEvent.geofenceTransition) {
                            // All three transition types share this branch, and other transition
                            // values fall through the when without effect.
                            Geofence.GEOFENCE_TRANSITION_ENTER, Geofence.GEOFENCE_TRANSITION_DWELL, Geofence.GEOFENCE_TRANSITION_EXIT -> {
                                Log.d("GeofenceBroadcastReceiver", "Geofence Entered")
                                if (geofencingEvent.triggeringGeofences.isEmpty()) {
                                    Log.d("GeofenceBroadcastReceiver", "No Geofence Trigger Found!")
                                    return@launch
                                } else {
                                    // Only the first triggering geofence is considered, and its
                                    // request id is compared with a location pk, so an event
                                    // naming several geofences is decided by index 0 alone.
                                    val geofenceID = geofencingEvent.triggeringGeofences[0].requestId
                                    // first() suspends until the flow emits once and takes that
                                    // value.
                                    val location = apiRepository.getDefaultLocationAsFlow().first()
                                    if(location.pk == geofenceID) {
                                        val channel =  NotificationChannel(
                                            context.getString(R.string.beacon_notification_channel_id),
                                            context.getString(R.string.beacon_notification_title),
                                            NotificationManager.IMPORTANCE_HIGH
                                        )
                                        channel.description = context.getString(R.string.beacon_notification_information)
                                        // A null cached value makes !! throw here, and the catch
                                        // below logs it and reports it to Sentry.
                                        val userAndCompany = apiRepository.getCachedUserAndCompanyAsFlow().first()!!
                                        val employeeQuestionsRequired = apiRepository.areEmployeeQuestionsRequired()
                                        val movementMessageRequired = userAndCompany.company.movement_message_required

                                        // This is checked after both flows and the questions call
                                        // have run; with movements off, no channel is registered
                                        // and nothing is posted.
                                        if(!userAndCompany.company.movements_enabled) {
                                            Log.d("GeofenceBroadcastReceiver", "Pocket is disabled for this location.")
                                            return@launch
                                        }

                                        // Both beacon flags must be true; otherwise the coroutine
                                        // ends without a notification.
                                        if (userAndCompany.company.beacons_enabled && userAndCompany.company.beacons_notifications) {
                                            val notificationManager = ContextCompat.getSystemService(
                                                context, NotificationManager::class.java
                                            ) as NotificationManager
                                            // Registering an existing channel id again only
                                            // updates its name and description, so repeating this
                                            // on every event is allowed.
                                            notificationManager.createNotificationChannel(channel)
                                            // Three pairings post a notification: entering while
                                            // signed out, exiting while signed in, and dwelling
                                            // while signed out. Any other pairing, such as
                                            // entering while signed in, posts nothing.
                                            when {
                                                !userAndCompany.user.isSignedIn() && geofencingEvent.geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER-> {
                                                notificationManager.createBeaconNotification(
                                                    context, userAndCompany.user, sharedPreferences, employeeQuestionsRequired, movementMessageRequired
                                                )
                                            }

                                                userAndCompany.user.isSignedIn() && geofencingEvent.geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT-> {
                                                    notificationManager.createBeaconNotification(
                                                        context, userAndCompany.user, sharedPreferences, employeeQuestionsRequired, movementMessageRequired
                                                    )
                                                }
                                                !userAndCompany.user.isSignedIn() && geofencingEvent.geofenceTransition == Geofence.GEOFENCE_TRANSITION_DWELL-> {
                                                    // With no recorded status time, the dwell case
                                                    // notifies at once.
                                                    if(userAndCompany.user.signInStatusTimeUTC != null) {
                                                        val dwellInterval: Long = 1800000
                                                        val currentTime = System.currentTimeMillis()
                                                        val signInStatusTime = userAndCompany.user.signInStatusTimeUTC
                                                        // The status time is scaled by 1000 to compare with
                                                        // milliseconds, and dwellInterval is 30 minutes in
                                                        // ms. For example, 1,700,000,000 gives
                                                        // 1,700,000,000,000 + 1,800,000 = 1,700,001,800,000,
                                                        // so the reminder posts only once now is later than
                                                        // that.
                                                        if(currentTime > (signInStatusTime!! * 1000 + dwellInterval))
                                                            notificationManager.createBeaconNotification(
                                                                context, userAndCompany.user, sharedPreferences, employeeQuestionsRequired, movementMessageRequired
                                                            )
                                                    } else {
                                                        notificationManager.createBeaconNotification(
                                                            context, userAndCompany.user, sharedPreferences, employeeQuestionsRequired, movementMessageRequired
                                                        )
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // The triggering geofence is not the default location, so
                                        // no notification is posted.
                                        Log.d("GeofenceBroadcastReceiver", "Unknown Geofence")
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // This catches failures from the repositories, the !! above and the notification
                // calls alike, and nothing is retried.
                Log.d("GeofenceBroadcastReceiver", e.localizedMessage)
                Sentry.captureException(e)
            }
        }
    }

    /**
     * Maps three GeofenceStatusCodes values to fixed text, and any other code gives a generic
     * message; context is not used.
     */
    fun errorMessage(context: Context, errorCode: Int): String {
        return when (errorCode) {
            GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE -> "Geofence not available"
            GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES -> "Too many geofences"
            GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS -> "Too many pending intents"
            else -> "Unknown Geofence Error"
        }
    }
}
