/*
 * Runs one of several background sync jobs, chosen by an integer "worker_request" in the input
 * data, but only after the AWS mobile client reports it is initialized and the user is signed in.
 * Each job calls the API repository and maps its Resource status to a WorkManager result. Requests
 * that match no named constant fall through to a user-state sync. That sync compares the cached
 * user's locationPk before and after a refresh and records a roaming history entry when it
 * changes. Several jobs finish by re-registering a single geofence around the default location,
 * through one shared PendingIntent.
 */
package com.evneto.mobile.workers

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.util.Log
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.amazonaws.mobile.client.UserState
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.evneto.mobile.core.Constants
import com.evneto.mobile.data.local.RoamingHistory
import com.evneto.mobile.data.repository.AuthRepository
import com.evneto.mobile.data.repository.EvneToAPIRepository
import com.evneto.mobile.receivers.GeofenceBroadcastReceiver
import com.evneto.mobile.utils.Resource
import com.evneto.mobile.utils.checkLocationPermissionsForGeofencing
import com.evneto.mobile.utils.logd
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import io.sentry.Sentry
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first

@HiltWorker
class SyncWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted workerParams: WorkerParameters,
    private val authRepository: AuthRepository,
    private val apiRepository: EvneToAPIRepository,
    private val sharedPreferences: SharedPreferences,
) : CoroutineWorker(appContext, workerParams) {

    /**
     * Targets GeofenceBroadcastReceiver with a fixed action. The removal and the re-registration
     * both pass the PendingIntent built from it, so the removal matches the geofences added
     * earlier by this worker.
     */
    private val intent =
        Intent(applicationContext, GeofenceBroadcastReceiver::class.java)
            .apply { action = "ACTION_GEOFENCE_EVENT" }
    /**
     * From Android 12 (S) on, a PendingIntent must declare its mutability. Geofencing needs
     * FLAG_MUTABLE so Play services can attach the transition extras. Older versions use
     * FLAG_UPDATE_CURRENT instead. The request code is 0.
     */
    private val geofencePendingIntent: PendingIntent =
        PendingIntent.getBroadcast(
            applicationContext,
            0,
            intent, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                PendingIntent.FLAG_MUTABLE
            else
                PendingIntent.FLAG_UPDATE_CURRENT
        )

    /**
     * Branch order matters: the auth checks run first, then the named requests are tested in turn,
     * and any other value falls to the user-state sync at the end.
     */
    override suspend fun doWork(): Result {

        logd("starting work")

        // Defaults to WORKER_SYNC_SETTINGS when no request is given.
        val workerRequestName = inputData.getInt(
            "worker_request",
            Constants.WORKER_SYNC_SETTINGS
        )

        // first() suspends for the flow's first emission and then stops collecting.
        val isInitialized = authRepository.initAwsMobileClient().first()

        if (!isInitialized) {
            logd("aws client not initialized")
            // Reported as success rather than failure, so this precondition miss ends the work
            // without a failed result.
            return Result.success()
        }

        val awsSignInState = authRepository.getAwsSignInState().first()
        val isSignedIn = awsSignInState.userState == UserState.SIGNED_IN

        if (!isSignedIn) {
            logd("user not signed in")
            return Result.success()
        }

        // WORKER_SEND_METADATA
        if (workerRequestName == Constants.WORKER_SEND_METADATA) {
            logd("starting WORKER_SEND_METADATA")
            /// Update this users firebase token.
            val currentToken = authRepository.getDeviceToken()
            logd("updating firebase token $currentToken")
            // The outcome of updateAppSession is not inspected, so this branch returns success
            // whatever the call did.
            apiRepository.updateAppSession(currentToken)
            logd("finished WORKER_SEND_METADATA")
            return Result.success()
        }

        // WORKER_SYNC_SETTINGS
        if (workerRequestName == Constants.WORKER_SYNC_SETTINGS) {
            logd("starting WORKER_SYNC_SETTINGS")
            val syncedUserAndCompanyResource = apiRepository.syncUserAndCompany()
            val syncedLocationsResource = apiRepository.syncLocations()
            // The geofences are refreshed even when either sync failed, and the result of the
            // refresh does not affect what this branch returns.
            refreshGeofences()
            // Success only when both the user/company sync and the location sync report SUCCESS.
            // The log line in the failure branch shows both exception messages, either of which
            // may be null.
            return if (syncedUserAndCompanyResource.status == Resource.Status.SUCCESS && syncedLocationsResource.status == Resource.Status.SUCCESS) {
                logd("WORKER_SYNC_SETTINGS finished success")
                Result.success()
            } else {
                logd("WORKER_SYNC_SETTINGS finished failure. WORKER_SYNC_SETTINGS failed: LocationSyncResultMessage: ${syncedLocationsResource.exception?.localizedMessage}, UserAndCompanySyncResultMessage: ${syncedUserAndCompanyResource.exception?.localizedMessage}, ")
                Result.failure()
            }
        }

        // WORKER_SYNC_MOVEMENT_FIELDS
        if (workerRequestName == Constants.WORKER_SYNC_MOVEMENT_FIELDS) {
            logd("starting WORKER_SYNC_MOVEMENT_FIELDS")
            val resource = apiRepository.syncMovementFields()
            return if (resource.status == Resource.Status.SUCCESS) {
                logd("WORKER_SYNC_MOVEMENT_FIELDS finished success")
                Result.success()
            } else {
                logd("WORKER_SYNC_MOVEMENT_FIELDS finished failure. Locations sync failed: ${resource.exception?.localizedMessage}")
                Result.failure()
            }
        }

        // WORKER_REFRESH_GEOFENCES
        if (workerRequestName == Constants.WORKER_REFRESH_GEOFENCES) {
            logd("starting WORKER_REFRESH_GEOFENCES")
            // This is the only branch whose result depends on refreshGeofences. That result
            // reflects only synchronous errors, because add and remove complete later.
            val resource = refreshGeofences()
            return if (resource.status == Resource.Status.SUCCESS) {
                Result.success()
            } else {
                Result.failure()
            }
        }

        // WORKER_PERFORM_MOVEMENT
        if (workerRequestName == Constants.WORKER_PERFORM_MOVEMENT) {
            logd("starting WORKER_PERFORM_MOVEMENT")
            // The five arguments are passed as four nulls and false. Only the call's status
            // decides the result.
            val userStatusResult =
                apiRepository.setEmployeeStatus(null, null, null, null, false)
            return if (userStatusResult.status == Resource.Status.SUCCESS) {
                Result.success()
            } else {
                Result.failure()
            }
        }

        // Reached for any request value not matched above.
        logd("starting WORKER_SYNC_USER_STATE")
        // Snapshot taken before syncing, so the location can be compared afterwards. It may be
        // null when nothing is cached yet.
        val oldUserAndCompany = apiRepository.getCachedUserAndCompanyAsFlow().first()

        apiRepository.setDefaultRoamingHistory()

        val syncUserAndCompanyResult = apiRepository.syncUserAndCompany()

        if (syncUserAndCompanyResult.status != Resource.Status.SUCCESS) {
            logd("WORKER_SYNC_USER_STATE finished failure ${syncUserAndCompanyResult.exception?.localizedMessage}")
            return Result.failure()
        }

        // The !! assumes a successful sync has filled the cache. If the cache is still empty, a
        // NullPointerException propagates out of doWork.
        val updatedUserAndCompany =
            apiRepository.getCachedUserAndCompanyAsFlow().first()!!

        // With roaming disabled, neither locations nor geofences are synced.
        if (!updatedUserAndCompany.company.movement_roaming_enabled) {
            logd("WORKER_SYNC_USER_STATE finished success")
            return Result.success()
        }

        /// Sync locations.
        val locationSyncResult =
            apiRepository.syncLocations()

        // This runs before the location sync status is checked, so the geofences follow whatever
        // default location is cached even when that sync failed.
        refreshGeofences()

        if (locationSyncResult.status != Resource.Status.SUCCESS) {
            logd("WORKER_SYNC_USER_STATE with location finished failure ${locationSyncResult.exception?.localizedMessage}")
            return Result.failure()
        }

        // A history entry is written only when there was an earlier snapshot and the pk changed.
        // For example, an old pk of 3 and a new pk of 5 insert RoamingHistory(5, now). A first run
        // with an empty cache records nothing.
        if (oldUserAndCompany != null && (oldUserAndCompany.user.locationPk != updatedUserAndCompany.user.locationPk)) {
            apiRepository.insertOrUpdateRoamingHistory(
                RoamingHistory(
                    updatedUserAndCompany.user.locationPk,
                    System.currentTimeMillis()
                )
            )
        }

        logd("WORKER_SYNC_USER_STATE with location finished success")
        return Result.success()
    }

    /**
     * Returns success(true) when location permission is missing, and also when registration later
     * fails, since the Play services tasks finish after this returns. Only exceptions thrown
     * synchronously, such as parse errors in latlng, produce an error Resource.
     */
    @SuppressLint("MissingPermission", "WrongConstant")
    private suspend fun refreshGeofences(): Resource<Boolean> {
        try {
            if (applicationContext.checkLocationPermissionsForGeofencing()) {
                val geofencingClient = LocationServices.getGeofencingClient(applicationContext)
                val location = apiRepository.getDefaultLocationAsFlow().first()
                // latlng is expected as "lat,lng". For example, "52.1,4.3" splits into 52.1 and
                // 4.3. A missing comma throws IndexOutOfBoundsException, and non-numeric text
                // throws NumberFormatException. Both are caught below.
                val latlngString = location.latlng
                if (!latlngString.isNullOrEmpty()) {
                    val latlng = latlngString.split(",")
                    val lat = latlng[0].toDouble()
                    val lng = latlng[1].toDouble()
                    val region = LatLng(lat, lng)

                    // Uses the location pk as the request id. The circle is never set to expire.
                    // The same 5-minute value serves as both the dwell loitering delay and the
                    // notification responsiveness.
                    val geofence = Geofence.Builder()
                        .setRequestId(location.pk)
                        .setCircularRegion(region.latitude, region.longitude, Constants.GEOFENCE_RADIUS_IN_METERS)
                        .setExpirationDuration(Geofence.NEVER_EXPIRE)
                        .setLoiteringDelay(TimeUnit.MINUTES.toMillis(5).toInt())
                        .setNotificationResponsiveness(TimeUnit.MINUTES.toMillis(5).toInt())
                        .setTransitionTypes(
                            Geofence.GEOFENCE_TRANSITION_ENTER
                                or Geofence.GEOFENCE_TRANSITION_EXIT
                                or Geofence.GEOFENCE_TRANSITION_DWELL
                        )
                        .build()

                    // INITIAL_TRIGGER_DWELL means a device already inside the circle at
                    // registration fires DWELL after the loitering delay, rather than an immediate
                    // ENTER.
                    val geofenceRequest = GeofencingRequest.Builder()
                        .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_DWELL)
                        .addGeofence(geofence)
                        .build()

                    /// Remove the existing geofence, then re-add it once the removal has completed.
                    geofencingClient.removeGeofences(geofencePendingIntent).addOnCompleteListener {
                        // The add runs in a complete listener, so it happens whether the removal
                        // succeeded or failed, but never before the removal has finished.
                        geofencingClient.addGeofences(geofenceRequest, geofencePendingIntent).apply {
                            addOnSuccessListener {
                                /// Geofence was added.
                                Log.d(
                                    "GEOFENCE",
                                    "added ${geofence.requestId} ${region.latitude}, ${region.longitude}"
                                )
                            }
                            // Failures are only logged, and only when the exception carries a
                            // message. Nothing is reported back to doWork.
                            addOnFailureListener { ex ->
                                /// Failed to add geofence.
                                if (ex.message != null) {
                                    Log.d("GEOFENCE", "failed ${ex.localizedMessage}")
                                }
                            }
                        }
                    }
                } else {
                    /// We don't have a default location.
                    geofencingClient.removeGeofences(geofencePendingIntent)?.apply {
                        // Without a default location, every geofence tied to the shared
                        // PendingIntent is cleared and none is added.
                        addOnSuccessListener {
                            Log.d("GEOFENCE", "removed")
                        }
                        addOnFailureListener {
                            Log.d("GEOFENCE", "failed to remove")
                        }
                    }
                }
            }
            return Resource.success(true)
        } catch (ex: Exception) {
            Log.d("GEOFENCE", ex.localizedMessage)
            // The exception is sent to Sentry as well as logged, then returned inside the error
            // Resource.
            Sentry.captureException(ex)
            return Resource.error(null, ex)
        }
    }
}
