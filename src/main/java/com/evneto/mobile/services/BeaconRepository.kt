/*
 * Wraps the user, location and locations-in-range DAOs, mostly passing queries and writes straight
 * through. getBeaconsInNotificationProximity is the one derived stream: it follows the stored user
 * and company, queries locations within the company's notification proximity, and emits true when
 * a reminder should be raised. createPersistentNotification builds the scanner notification into
 * the notification field.
 */
package com.evneto.mobile.services

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationCompat
import com.evneto.mobile.R
import com.evneto.mobile.data.local.Location
import com.evneto.mobile.data.local.LocationDao
import com.evneto.mobile.data.local.LocationInRange
import com.evneto.mobile.data.local.LocationsInRangeDao
import com.evneto.mobile.data.local.UserDao
import com.evneto.mobile.receivers.NotificationActionReceiver
import com.evneto.mobile.utils.convertProximityRangeIntoValue
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.transformLatest

class BeaconRepository @Inject constructor(
    private val appContext: Context,
    private val userDao: UserDao,
    private val locationDao: LocationDao,
    private val locationsInRangeDao: LocationsInRangeDao
) {
    /**
     * Holds the notification built by createPersistentNotification; it stays null until that
     * method runs.
     */
    private var notification: Notification? = null

    fun getBeaconsInVerificationRange(verificationProximity: Int): Flow<List<LocationInRange>> =
        locationsInRangeDao.getAllBeaconsInVerificationProximity(verificationProximity)

    fun getBeaconsInVerificationRangeForNotification(verificationProximity: Int): Flow<List<LocationInRange>> =
        locationsInRangeDao.getAllBeaconsInVerificationProximityForNotification(
            verificationProximity
        )

    fun getLocationsForMajors(major: List<Int>): Flow<List<Location>> =
        locationDao.getLocationsForMajors(major)

    suspend fun upsertBeaconLocations(locationsInRange: List<LocationInRange>) {
        locationsInRangeDao.insertOrUpdate(locationsInRange)
    }

    suspend fun deleteAllLocationsInRange() {
        locationsInRangeDao.deleteLocationsInRange()
    }

    /**
     * This overload hands the given primary keys and the caller's current time to the DAO, while
     * the parameterless version above calls the DAO's parameterless delete.
     */
    suspend fun deleteAllLocationsInRange(locationsInRangePks: List<String>, currentTime: Long) {
        locationsInRangeDao.deleteLocationsInRange(locationsInRangePks, currentTime)
    }

    fun getBeaconsInNotificationProximity(): Flow<Boolean> =
        userDao.getUserAndCompanyAsFlow()
            .filterNotNull()
            .transformLatest { userAndCompany ->
                val flow = getBeaconsInVerificationRangeForNotification(
                    convertProximityRangeIntoValue(userAndCompany.company.beacon_proximity_notification)
                ).distinctUntilChanged()
                // distinctUntilChanged drops repeated equal lists, so only real changes reach this
                // block. Only true is ever emitted. A signed-out user with any location in range
                // emits at once, and a signed-in user with nothing in range emits only if the list
                // is still empty 10 seconds later. The other two cases emit nothing.
                flow.collect{ beaconsInRange ->
                        if (beaconsInRange.isNotEmpty()) {
                            if (!userAndCompany.user.isSignedIn())
                                emit(true)
                        }
                        else {
                            if(!userAndCompany.user.isSignedIn())
                                // Returns from this lambda call only, skipping this list;
                                // collection continues with the next one.
                                return@collect
                            // While this delay runs the collector takes no further lists, so the
                            // fresh query below decides. For example, if the list empties at 0 s
                            // and a location returns at 4 s, the query at 10 s is non-empty and
                            // nothing is emitted.
                            delay(10 * 1000)
                            val beaconsStillInRange = getBeaconsInVerificationRangeForNotification(
                                convertProximityRangeIntoValue(userAndCompany.company.beacon_proximity_notification)
                            ).first()
                            if (beaconsStillInRange.isEmpty()) {
                                emit(true)
                            }
                        }
                    }
                }

    /**
     * Tapping this notification opens the notification settings, before Android 12 through the
     * receiver with the open-settings action.
     */
    private fun createPersistentNotification(){
        // create an intent to open settings
        val intent = Intent(appContext, NotificationActionReceiver::class.java).apply {
            action = "ACTION_OPEN_NOTIFICATION_SETTINGS"
        }

        // From Android 12 a receiver may not start an activity on a notification tap, so the
        // settings screen is opened directly there.
        val pendingOpenSettingsIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The extra carries the app's package name so the system opens this app's notification
            // page, and apps targeting Android 12 must state mutability, hence FLAG_IMMUTABLE.
            PendingIntent.getActivity(
                appContext,
                0,
                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, appContext.packageName),
                PendingIntent.FLAG_IMMUTABLE
            )
        } else PendingIntent.getBroadcast(appContext, 0, intent, 0)

        // The notification is built and kept in the field here without being posted.
        notification = NotificationCompat.Builder(
            appContext,
            appContext.getString(R.string.beacon_scanner_notification_channel_id)
        )
            .setContentTitle(appContext.getString(R.string.beacon_scanner_notification_title))
            .setContentText(appContext.getString(R.string.beacon_scanner_notification_text))
            .setSmallIcon(R.drawable.ic_notification_icon)
            .setStyle(NotificationCompat.BigTextStyle())
            .setColor(appContext.getColor(R.color.evnetoOrangeButton))
            .setContentIntent(pendingOpenSettingsIntent)
            .build()
    }
}
