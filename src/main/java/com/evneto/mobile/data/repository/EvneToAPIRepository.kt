/*
 * Keeps a local Room cache of the signed-in user, company, locations, custom statuses, movement
 * fields, roaming history and QR scan info in step with the remote API, and sends status, location
 * and device-session updates. The sync methods call the remote data source first and write to the
 * DAOs only on SUCCESS, so a failed call leaves the cache unchanged. Several steps read the cached
 * user with `!!`, so the user and company must be synced before locations, roaming history, custom
 * statuses or status updates are used. The flow getters emit cached data at once and then start a
 * background refresh. Shared preferences hold the location-sync flag, user email, device id and
 * token-registration result.
 */
package com.evneto.mobile.data.repository

import android.content.Context
import android.content.SharedPreferences
import com.devskiller.friendly_id.FriendlyId
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.evneto.mobile.core.Constants
import com.evneto.mobile.data.entities.requests.CurrentStatus
import com.evneto.mobile.data.entities.requests.CustomStatusRequest
import com.evneto.mobile.data.entities.requests.DeviceSessionRequest
import com.evneto.mobile.data.entities.requests.LocationVerificationRequest
import com.evneto.mobile.data.entities.requests.UserLocationRequest
import com.evneto.mobile.data.entities.requests.UserStatusRequest
import com.evneto.mobile.data.entities.responses.CustomStatusResponse
import com.evneto.mobile.data.entities.responses.CustomStatusesResponse
import com.evneto.mobile.data.entities.responses.FeaturesResponse
import com.evneto.mobile.data.entities.responses.LocationVerificationResponse
import com.evneto.mobile.data.entities.responses.LocationsResponse
import com.evneto.mobile.data.entities.responses.MovementFieldsResponse
import com.evneto.mobile.data.entities.responses.UserInfo
import com.evneto.mobile.data.entities.responses.UserInfoResponse
import com.evneto.mobile.data.entities.responses.UserLocationResponse
import com.evneto.mobile.data.entities.responses.UserStatusResponse
import com.evneto.mobile.data.local.AppDatabase
import com.evneto.mobile.data.local.CompanyDao
import com.evneto.mobile.data.local.CustomStatus
import com.evneto.mobile.data.local.CustomStatusDao
import com.evneto.mobile.data.local.Location
import com.evneto.mobile.data.local.LocationDao
import com.evneto.mobile.data.local.LocationsWithBeaconsAndRoamingHistory
import com.evneto.mobile.data.local.MovementField
import com.evneto.mobile.data.local.MovementFieldsDao
import com.evneto.mobile.data.local.QRScanInfo
import com.evneto.mobile.data.local.QRScanInfoDao
import com.evneto.mobile.data.local.RegionSettings
import com.evneto.mobile.data.local.RegionSettingsDao
import com.evneto.mobile.data.local.RoamingHistory
import com.evneto.mobile.data.local.RoamingHistoryDao
import com.evneto.mobile.data.local.User
import com.evneto.mobile.data.local.UserAndCompany
import com.evneto.mobile.data.local.UserDao
import com.evneto.mobile.data.local.toCompany
import com.evneto.mobile.data.local.toMovementField
import com.evneto.mobile.data.local.toUser
import com.evneto.mobile.data.remote.EvneToAPIRemoteDataSource
import com.evneto.mobile.utils.Resource
import com.evneto.mobile.utils.Resource.Status.ERROR
import com.evneto.mobile.utils.Resource.Status.SUCCESS
import com.evneto.mobile.utils.concatenate
import com.evneto.mobile.utils.getEnvironmentMetadata
import com.evneto.mobile.utils.logd
import io.sentry.Sentry
import io.sentry.SentryLevel
import java.util.Locale
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.transformLatest

/**
 * Single entry point that the UI and services use for cached and remote data; each DAO it holds
 * owns one table, and every write to the cache goes through this class or the sync calls it makes.
 */
class EvneToAPIRepository @Inject constructor(
    private val appContext: Context,
    private val remoteDataSource: EvneToAPIRemoteDataSource,
    private val userDao: UserDao,
    private val locationDao: LocationDao,
    private val customStatusDao: CustomStatusDao,
    private val movementFieldsDao: MovementFieldsDao,
    private val companyDao: CompanyDao,
    private val roamingHistoryDao: RoamingHistoryDao,
    private val regionSettingsDao: RegionSettingsDao,
    private val qrScanInfoDao: QRScanInfoDao,
    private val sharedPreferences: SharedPreferences,
    private val appDatabase: AppDatabase,
    private val applicationScope: CoroutineScope,
) {

    /**
     * Runs the full sync in a fixed order: user and company, default roaming history, custom
     * statuses, locations, then movement fields. The user step must come first because the later
     * steps read the cached user with `first()!!`.
     */
    suspend fun syncAllDataAsync(): Resource<Boolean> {
        return try {
            val userResponse = syncUserAndCompany()
            // A user sync that is neither SUCCESS nor ERROR stops the whole chain, but callers
            // still get success(true). In that case none of the later syncs run.
            if (userResponse.status != SUCCESS) {
                return if (userResponse.status == ERROR) {
                    Resource.error(null, userResponse.exception)
                } else {
                    //Special case for LOADING
                    Resource.success(true)
                }
            }
            //If there is no data in the roaming history for the user's default location then add it to the list
            setDefaultRoamingHistory()

            //CUSTOM STATUSES (FOR THE COMPANY)
            val customStatusResponse = syncCustomStatuses()
            // Only ERROR aborts here and in the checks below; any other non-success status lets
            // the chain continue to the next sync.
            if (customStatusResponse.status == ERROR) return Resource.error(
                null,
                customStatusResponse.exception
            )

            //LOAD LOCATIONS DATA
            val locationsResponse = syncLocations()
            if (locationsResponse.status == ERROR) {
                return Resource.error(null, locationsResponse.exception)
            }

            //MOVEMENT FIELDS DATA
            val movementFieldResponse = syncMovementFields()
            if (movementFieldResponse.status == ERROR) {
                return Resource.error(null, movementFieldResponse.exception)
            }
            // Reached only when no step returned ERROR, so `true` means the whole sequence ran,
            // not that each step returned SUCCESS.
            Resource.success(true)
        } catch (e: Exception) {
            // Any thrown exception, including a NullPointerException from the `!!` reads in the
            // sync steps, is reported to Sentry and turned into an error result instead of
            // reaching the caller.
            Sentry.captureException(e)
            Resource.error(null, e)
        }
    }

    /**
     * Replaces the cached custom statuses with the server list; a SUCCESS response without a
     * statuses list throws at the `!!`.
     */
    suspend fun syncCustomStatuses(): Resource<CustomStatusesResponse> {
        val response: Resource<CustomStatusesResponse> = remoteDataSource.getCustomStatuses()
        if (response.status == SUCCESS) {
            customStatusDao.updateData(response.data?.statuses!!)
        }
        return response
    }

    /**
     * Builds the company row from the features response plus the id, name and pk taken from the
     * user info, because the features endpoint alone does not carry them.
     */
    private suspend fun syncCompanyFeatures(userInfoData: UserInfo): Resource<FeaturesResponse> {
        val response: Resource<FeaturesResponse> = remoteDataSource.getFeatures()
        if (response.status == SUCCESS) {
            val company = response.data?.toCompany(
                userInfoData.companyId,
                userInfoData.companyName,
                userInfoData.companyPk,
            )
            // A SUCCESS response with no data makes `company` null, so this `!!` throws instead of
            // writing an empty company.
            companyDao.insertOrUpdate(company!!)
        }
        return response
    }

    /**
     * The in-progress flag is written with commit(), which is synchronous, so other readers of the
     * preferences see it set before the network call starts.
     */
    suspend fun syncLocations(): Resource<LocationsResponse> {
        sharedPreferences.edit().putBoolean("location_sync_in_progress", true)
            .commit()
        val response: Resource<LocationsResponse> = remoteDataSource.getLocations()
        // On any non-success status the flag is cleared and the cache is not touched.
        if (response.status != SUCCESS) {
            sharedPreferences.edit().putBoolean("location_sync_in_progress", false)
                .commit()
            return response
        }
        // The cached user's location pk is passed to updateData so the DAO can tell which location
        // is the user's default.
        val userResponse = userDao.getUserAndCompanyAsFlow().first()!!
        locationDao.updateData(response.data?.data!!, userResponse.user.locationPk)
        // Then make sure the default location has a roaming history entry
        setDefaultRoamingHistory()
        sharedPreferences.edit().putBoolean("location_sync_in_progress", false)
            .commit()
        return response
    }

    /**
     * Seeds roaming history only when the table is completely empty. If any entry exists, even for
     * another location, nothing is written.
     */
    suspend fun setDefaultRoamingHistory() {
        val userResponse = userDao.getUserAndCompanyAsFlow().first()!!
        // Roaming Histories
        val allRoamingHistories: List<RoamingHistory> =
            roamingHistoryDao.getAllRoamingHistory().first()
        // Updating the roaming history so that the base one is that of the user's default location
        if (allRoamingHistories.size == 0) {
            // The seed entry uses the user's default location pk and the current wall-clock time
            // in milliseconds.
            val defaultRoamingHistory: RoamingHistory =
                RoamingHistory(userResponse.user.locationPk, System.currentTimeMillis())
            insertOrUpdateRoamingHistory(defaultRoamingHistory)
        }
    }

    /**
     * Maps each remote movement field to the local entity and hands the whole list to updateData;
     * a SUCCESS response with no data list throws at the `!!`.
     */
    suspend fun syncMovementFields(): Resource<MovementFieldsResponse> {
        val response: Resource<MovementFieldsResponse> = remoteDataSource.getMovementFields()
        if (response.status == SUCCESS) {
            val movementFields = response.data?.data?.map { it -> it.toMovementField() }
            movementFieldsDao.updateData(movementFields!!)
        }
        return response
    }

    /**
     * Fetches user info, then company features, then the user's status, and stops at the first
     * ERROR. On success it returns the original user-info response, not the later ones.
     */
    suspend fun syncUserAndCompany(): Resource<UserInfoResponse> {
        //First refresh the user and company info from API
        val userResponse = remoteDataSource.getUserInfo()
        if (userResponse.status != SUCCESS) {
            return if (userResponse.status == ERROR) {
                Resource.error(null, userResponse.exception)
            } else {
                //Special case for LOADING
                userResponse
            }
        }
        // The user entity built here is not saved directly; syncUserStatus fills in the status
        // fields and decides whether to store it.
        val userData = userResponse.data?.data?.toUser()!!
        // apply() writes the email asynchronously, so a read right after this call may not see it
        // on disk yet, though the in-memory preferences already hold it.
        sharedPreferences.edit().putString("userEmail", userData.email).apply()
        //Next sync the company features
        val companyFeaturesResponse =
            syncCompanyFeatures(userInfoData = userResponse.data!!.data!!)
        if (companyFeaturesResponse.status == ERROR) {
            return Resource.error(null, companyFeaturesResponse.exception)
        }
        //Next fetch and check the user's status
        val userStatusResponse = syncUserStatus(userData)
        if (userStatusResponse.status == ERROR) {
            return Resource.error(null, userStatusResponse.exception)
        }

        return userResponse
    }

    suspend fun verifyLocation(qrUrl: String): Resource<LocationVerificationResponse> {
        var roughHex = qrUrl.substringAfter("://")
        val actualHex = roughHex.substringAfter("/")
        val body = LocationVerificationRequest(actualHex)
        return remoteDataSource.verifyLocation(body)
    }

    /**
     * Copies the fetched phone, status, review state, settings and remote flag onto the given
     * `userData`, changing the caller's object, then saves it to the cache under the review-status
     * rules below.
     */
    private suspend fun syncUserStatus(userData: User): Resource<UserStatusResponse> {
        val userStatusResponse = remoteDataSource.getUserStatus(userData.id)
        if (userStatusResponse.status != SUCCESS) {
            return userStatusResponse
        }
        /* Copy the fetched status onto the user
         * if the cached review status is DENY and the new status indicates they are Signed In - then update their review status to ALLOW */
        userData.phone = userStatusResponse.data?.user?.phone
        userData.signInStatusId = userStatusResponse.data?.user?.currentStatus?.status_id
        userData.signInStatusTime = userStatusResponse.data?.user?.currentStatus?.started_at
        userData.signInStatusTimeUTC = userStatusResponse.data?.user?.currentStatus?.started_at_unix
        userData.notes = userStatusResponse.data?.user?.currentStatus?.notes
        userData.reviewStatus = userStatusResponse.data?.user?.currentStatus?.review_status
        userData.settings = userStatusResponse.data?.user?.settings
        userData.remote = userStatusResponse.data?.user?.currentStatus?.remote

        //Save the user status
        val currentUsersCached = userDao.getUserAsync()
        // The save follows a case table. With no cached user, the user is saved. If the cached
        // review status is anything but "deny", the user is saved. If it is "deny" and the new
        // data is signed in, the user is saved with "allow". If it is "deny" and the user is not
        // signed in, nothing is saved and the cached row stays as it was.
        if (currentUsersCached == null) {
            userDao.insertOrUpdate(userData)
        } else {
            /* If the current cached user has a review status of DENY
             * AND they are signed in
             * Then set the review status to ALLOW  */
            if (currentUsersCached.reviewStatus != Constants.REVIEW_STATUS.DENY.name.lowercase()) {
                userDao.insertOrUpdate(userData)
            } else if (currentUsersCached.reviewStatus == Constants.REVIEW_STATUS.DENY.name.lowercase() && userData.isSignedIn()) {
                userData.reviewStatus = Constants.REVIEW_STATUS.ALLOW.name.lowercase()
                userDao.insertOrUpdate(userData)
            }
        }
        return userStatusResponse
    }


    /**
     * distinctUntilChanged drops repeated identical rows. transformLatest cancels the running
     * block, including its refresh, whenever the DAO emits a new value. Each distinct value
     * therefore yields loading, then success with the cached value (which may be null), then a
     * refresh attempt.
     */
    fun getUserAndCompanyAsFlow(): Flow<Resource<UserAndCompany>> {
        return userDao.getUserAndCompanyAsFlow()
            .distinctUntilChanged()
            .transformLatest<UserAndCompany?, Resource<UserAndCompany>> {
                emit(Resource.loading(null))
                emit(Resource.success(it))
                // Refresh from the API and report a failed refresh
                syncUserAndCompanyAndReportError(this)
            }
            .flowOn(Dispatchers.IO)
    }

    /**
     * Same pattern as getUserAndCompanyAsFlow. The cached list is emitted first, and the refresh
     * follows; if the refresh changes the table, the DAO's new emission restarts this block.
     */
    fun getMovementFieldsAsFlow(): Flow<Resource<List<MovementField>>> {
        return movementFieldsDao.getAllMovementFieldsAsFlow()
            .distinctUntilChanged()
            .transformLatest<List<MovementField>, Resource<List<MovementField>>> {
                emit(Resource.loading(null))
                emit(Resource.success(it))
                // Refresh from the API and report a failed refresh
                syncMovementFieldsAndReportError(this)
            }
            .flowOn(Dispatchers.IO)
    }

    /**
     * Each emission reads the cached user with `!!`, so this flow throws if no user is cached.
     */
    fun getCustomStatusesAsFlow(): Flow<Resource<List<CustomStatus>>> {
        return customStatusDao.getAllCustomStatusesAsFlow()
            .distinctUntilChanged()
            .transformLatest<List<CustomStatus>, Resource<List<CustomStatus>>> {
                emit(Resource.loading(null))
                val userResponse = userDao.getUserAndCompanyAsync()!!
                // Only statuses whose item_id equals the user's id or the company's id (as
                // strings) are kept. Statuses attached to any other id are dropped from the
                // emitted list.
                val userStatuses = it.filter { it.item_id == userResponse.user.id.toString() }
                val companyStatuses = it.filter { it.item_id == userResponse.company.id.toString() }
                // Company statuses are passed to concatenate before the user's own statuses.
                emit(Resource.success(concatenate(companyStatuses, userStatuses)))
                // Refresh from the API and report a failed refresh
                syncCustomStatusesAndReportError(this)
            }
            .flowOn(Dispatchers.IO)
    }


    suspend fun getCachedUserAndCompany(): UserAndCompany? {
        return userDao.getUserAndCompanyAsync()
    }

    suspend fun getCachedRegionSettings(): RegionSettings? {
        return regionSettingsDao.getRegionSettingsAsync()
    }

    suspend fun updateUser(user: User) {
        userDao.update(user)
    }

    fun getCachedUserAndCompanyAsFlow(): Flow<UserAndCompany?> {
        return userDao.getUserAndCompanyAsFlow()
    }

    fun getCachedLocationsAsFlow(): Flow<List<Location>> {
        return locationDao.getAllLocationsAsFlow()
    }

    fun getCachedLocationByPKAsFlow(pk: String): Flow<Location?> {
        return locationDao.getLocationsAsFlow(pk)
    }

    fun getCachedLocationsByNameAsFlow(searchValue: String): Flow<List<LocationsWithBeaconsAndRoamingHistory>> {
        return locationDao.getLocationsByNameAsFlow(searchValue)
    }

    fun getLocationsWithBeaconValuesAsFlow(): Flow<List<LocationsWithBeaconsAndRoamingHistory>> {
        return locationDao.getLocationsWithBeaconValuesAsFlow()
    }

    fun getDefaultLocationAsFlow(): Flow<Location> {
        return locationDao.getDefaultLocationAsFlow()
    }

    suspend fun insertOrUpdateRoamingHistory(roamingHistory: RoamingHistory) {
        roamingHistoryDao.insertOrUpdate(roamingHistory)
    }

    suspend fun areEmployeeQuestionsRequired(): Boolean {
        // Reads only the first emission of the required-fields flow, so the answer reflects the
        // cache at call time and does not wait for a sync.
        return (movementFieldsDao.getRequiredMovementFields().first().size > 0)
    }

    suspend fun hasMovementFields(): Boolean {
        // Same one-shot read as above, over all cached movement fields.
        return movementFieldsDao.getAllMovementFieldsAsFlow().first().size > 0
    }

    fun getQRScanInfoUrlAsFlow(): Flow<String?> {
        return qrScanInfoDao.getQRScanInfoUrlAsFlow()
    }

    fun getQRSCanInfoAsFlow(): Flow<QRScanInfo?> {
        return qrScanInfoDao.getQRScanInfoAsFlow()
    }

    suspend fun clearQRScanInfoURL() {
        qrScanInfoDao.clearQRScanInfoURL()
    }

    suspend fun updateQRScanInfo(qrScanInfo: QRScanInfo): Long {
        return qrScanInfoDao.insert(qrScanInfo)
    }

    suspend fun deleteQRScanInfo() {
        qrScanInfoDao.delete()
    }

    suspend fun setQRInfoType(type: String) {
        // Stores the type with a "qr-" prefix, so "scan" is saved as "qr-scan". Readers of
        // getQRInfoType and setEmployeeStatus see the prefixed value.
        qrScanInfoDao.setQRScanInfoType("qr-$type")
    }

    fun getQRInfoType(): Flow<String?> {
       return qrScanInfoDao.getQRScanInfoTypeAsFlow()
    }

    suspend fun addCustomStatus(
        customStatus: String,
        isTemporary: Boolean,
    ): Resource<CustomStatusResponse> {
        // Requires a cached user; the request is tied to the user's id, so the new status is one
        // that getCustomStatusesAsFlow keeps for this user.
        val userResponse = userDao.getUserAndCompanyAsync()!!
        val addCustomStatusRequest = CustomStatusRequest(
            "-1",
            userResponse.user.id.toString(),
            customStatus,
            isTemporary,
            "2"
        )
        val addCustomStatusResponse = remoteDataSource.addCustomStatus(addCustomStatusRequest)
        // On success the full status list is re-synced, so the cache and getCustomStatusesAsFlow
        // pick up the new entry. The result of that re-sync is not checked.
        if (addCustomStatusResponse.status == SUCCESS) {
            syncCustomStatuses()
        }
        return addCustomStatusResponse
    }

    /**
     * Before roaming, the cached review status is forced to "allow" and saved, so a previous
     * "deny" cannot block the update.
     */
    suspend fun setupToUpdateUsersLocation(pk: String): Resource<UserLocationResponse> {
        val user = userDao.getUserAsync()!!
        //Update the review status for this user to ALLOW
        if (user.reviewStatus != Constants.REVIEW_STATUS.ALLOW.name.lowercase()) {
            user.reviewStatus = Constants.REVIEW_STATUS.ALLOW.name.lowercase()
            updateUser(user)
        }
        // A signed-in user is first signed out through setEmployeeStatus. The location update then
        // runs whether or not that sign-out succeeds; the sign-out result only decides which
        // return statement is reached.
        if (user.isSignedIn()) {
            //Roaming must sign out user
            val setEmployeeSignOutResponse =
                setEmployeeStatus(null, null, null, null, false)
            if (setEmployeeSignOutResponse.status == SUCCESS) {
                return updateUsersLocation(pk)
            }
        }
        return updateUsersLocation(pk)
    }

    /**
     * Only a SUCCESS response updates local state. Any other status is returned as-is and the
     * cache is not touched.
     */
    private suspend fun updateUsersLocation(pk: String): Resource<UserLocationResponse> {
        val userLocationResponse =
            remoteDataSource.updateUserLocation(UserLocationRequest(pk))
        // The follow-up syncs run in sequence and their results are ignored, so the location
        // change is still recorded locally even if a refresh fails.
        if (userLocationResponse.status == SUCCESS) {
            //Refresh the user and company info
            syncUserAndCompany()
            //Refresh the movement fields for the current user
            syncMovementFields()
            //Clear all default locations and update the user's real default location
            locationDao.resetDefaultLocationColumns()
            // Defaults are cleared before the new one is set, so after both calls only location
            // `pk` is marked as the default.
            locationDao.updateDefaultLocation(pk)
            //Record the new location in the roaming history
            val roamingHistory = RoamingHistory(
                pk, System.currentTimeMillis()
            )
            // A new roaming-history entry stamped with the current time records the move to `pk`.
            roamingHistoryDao.insertOrUpdate(roamingHistory)
        }
        return userLocationResponse
    }

    //Updated the employee's status
    //This can include signing out even
    suspend fun setEmployeeStatus(
        customStatusId: String?,
        timeNotes: String?,
        pendingApproval: Boolean?,
        answers: List<MovementField>?,
        signInAsRemoteSelected: Boolean,
    ): Resource<UserStatusResponse> {
        // All three reads happen before the review status is reset below. The branch test
        // therefore uses the review status as it was cached before this call, and the `!!` reads
        // throw if no user is cached.
        val userAndCompany = userDao.getUserAndCompanyAsync()!!
        val userLocation = locationDao.getDefaultLocationAsync().first()
        val user = userDao.getUserAsync()!!
        //First obtain the cached QR INFO data
        val qrInfo: String? = qrScanInfoDao.getQRScanInfoTypeAsFlow().first()
        //Reset the user's attached review status before submitting the new update to override "DENY" state
        user.reviewStatus = ""
        // Blanking the review status and saving it before the request keeps an old "deny" from
        // surviving if the later sync does not overwrite it.
        userDao.update(user)
        var tempLocation: String? = null
        // A beacon id is built only when the default location has a beacon minor. With company
        // beacon uuid "X", major 10 and minor 3 it becomes "X.10.3"; otherwise no beacon is sent.
        if (userLocation?.beacon?.beaconMinor != null) {
            tempLocation =
                userAndCompany.company.beacon_uuid + "." + userLocation.location.beaconMajor + "." + userLocation.beacon.beaconMinor
        }
        var userRequestModel: UserStatusRequest
        var updateUserStatusResponse: Resource<UserStatusResponse>
        // A cached QR type takes precedence over the beacon's status as the proximity value.
        val qrType = qrInfo ?: userLocation?.beacon?.status
        val reviewStatusApproved =
            Constants.REVIEW_STATUS.ALLOW.name.lowercase(Locale.ROOT)
        val reviewStatusPending =
            Constants.REVIEW_STATUS.PENDING.name.lowercase(Locale.ROOT)

        // A cached status id of "1" together with review status "allow" takes this branch. It
        // sends customStatusId, or "2" when that is null, along with the notes. Answers, the
        // remote flag and the review status are not sent here.
        if (userAndCompany.user.signInStatusId == "1" && userAndCompany.user.reviewStatus == reviewStatusApproved) {
            //Was previously signed in and was ALLOWED to sign out
            val currentStatus = CurrentStatus(
                id = customStatusId ?: "2",
                notes = timeNotes,
                beacon = tempLocation,
                proximity = qrType
            )
            userRequestModel = UserStatusRequest(currentStatus)
            updateUserStatusResponse =
                remoteDataSource.putUserStatus(userAndCompany.user.id, userRequestModel)
        } else if (pendingApproval != null && pendingApproval) {
            //Selecting additional details from sign in
            val currentStatus = CurrentStatus(
                id = "1",
                beacon = tempLocation,
                proximity = qrType,
                reviewStatus = reviewStatusPending,
                remote = if (signInAsRemoteSelected) "1" else "0"
            )
            // Answers are sent only in this branch and the next one; a null list sends no
            // movement-field object.
            val movementFieldsJSON = if (answers != null) {
                createMovementFieldJSONObject(answers.toTypedArray())
            } else {
                null
            }
            userRequestModel =
                UserStatusRequest(currentStatus, movementFieldsJSON)
            updateUserStatusResponse =
                remoteDataSource.putUserStatus(userAndCompany.user.id, userRequestModel)
        } else {
            //Other statuses may include signin without review - signout, roaming
            val currentStatus = CurrentStatus(
                id = "1",
                beacon = tempLocation,
                proximity = qrType,
                remote = if (signInAsRemoteSelected) "1" else "0"
            )
            val movementFieldsJSON = if (answers != null) {
                createMovementFieldJSONObject(answers.toTypedArray())
            } else {
                null
            }
            userRequestModel = UserStatusRequest(currentStatus, movementFieldsJSON)
            updateUserStatusResponse =
                remoteDataSource.putUserStatus(userAndCompany.user.id, userRequestModel)
        }

        // After a successful update the QR scan row is removed so the same scan is not reused, and
        // the status is re-synced. That sync also applies the review-status save rules to the user
        // read at the top of this method.
        if (updateUserStatusResponse.status == SUCCESS) {
            //Clear the QR Scan Code variable in local storage
            deleteQRScanInfo()
            syncUserStatus(userAndCompany.user)
        }
        return updateUserStatusResponse
    }

    /**
     * Builds one JSON object keyed by each field's pk, holding its type, label, order, value and
     * settings. If two fields share a pk, the later one replaces the earlier one.
     */
    private fun createMovementFieldJSONObject(movementFields: Array<MovementField>): JsonObject {
        val jsonObject: JsonObject = JsonObject()
        for (field in movementFields) {
            val movementFieldObject: JsonObject = JsonObject()
            movementFieldObject.addProperty("fieldType", field.fieldType)
            movementFieldObject.addProperty("label", field.label)
            movementFieldObject.addProperty("order", field.order)
            movementFieldObject.addProperty("value", field.value)
            //Record all required review settings if any
            if (field.settings == null || field.settings.length == 0) {
                //No review values in settings
                movementFieldObject.add("settings", null)
            } else {
                //Add the settings
                val questionValuesAsArray = JsonArray()
                // Settings are split on commas without trimming. "yes,no" becomes reviewValues
                // ["yes","no"], while "a, b" keeps the space and gives ["a"," b"].
                val settingsSplit: List<String> = field.settings.split(",")
                //Convert the array to a JSON array format in order to post to the API
                for (answer in settingsSplit) {
                    questionValuesAsArray.add(answer)
                }
                val settingsJsonObject: JsonObject = JsonObject()
                settingsJsonObject.add("reviewValues", questionValuesAsArray)
                movementFieldObject.add("settings", settingsJsonObject)
            }

            jsonObject.add(field.pk, movementFieldObject)
        }
        return jsonObject
    }

    suspend fun updateAppSession(firebaseToken: String?) {
        try {
            // With no token nothing is sent and the registration flag in preferences is left
            // unchanged.
            if (firebaseToken == null) return
            logd("Updating Firebase Device Token")
            //Refer to SharedPreference cached var to get the userDevicePk
            var userDevicePK =
                sharedPreferences.getString("deviceUniquePk", "").toString()
            //Check if userDevicePK length is greater than 22 - the saved PK is a UUIDv4 which needs to be converted to a friendlyID
            //E.g., a UUIDv4 has a length of 36
            if (userDevicePK.length > 22) {
                // UUID.fromString throws for a string that is not a valid UUID. The catch branch
                // then replaces the stored id with a fresh random one, so the device gets a new
                // session id from then on.
                try {
                    Sentry.addBreadcrumb("Converting SETTING_DEVICE_PK ${userDevicePK} to FriendlyPk")
                    // The UUID is turned into a friendly id and lowercased, and the result is
                    // written back. Because a friendly id is at most 22 characters, later runs
                    // skip this conversion.
                    userDevicePK = FriendlyId.toFriendlyId(UUID.fromString(userDevicePK))
                        .lowercase(Locale.ROOT)
                    //Update the shared preferences with the new key, since it has been converted into a friendlyPK
                    sharedPreferences.edit().putString(
                        "deviceUniquePk",
                        userDevicePK
                    ).apply()
                } catch (e: Exception) {
                    Sentry.addBreadcrumb("Unable to convert SETTING_DEVICE_PK UUID to FriendlyPk: UUID: ${userDevicePK}. Generating a new friendlyPk")
                    //The stored value isn't a valid UUID, so generate a new one
                    userDevicePK = FriendlyId.toFriendlyId(UUID.randomUUID()).lowercase(Locale.ROOT)
                    //Update the shared preferences with the newly generated friendlyPK
                    sharedPreferences.edit().putString(
                        "deviceUniquePk",
                        userDevicePK
                    ).apply()
                }
            }
            // The same request body is reused for the PUT retry below, so both calls send
            // identical token and metadata.
            val appMetaData = getEnvironmentMetadata(appContext)
            val deviceSessionRequest = DeviceSessionRequest(
                firebaseToken!!,
                appMetaData
            )
            val updateAppSessionResponse =
                remoteDataSource.updateDeviceSession(
                    userDevicePK,
                    deviceSessionRequest
                )
            // The tokenRegistrationSuccess flag records the last outcome. It is set true on a
            // successful update or PUT and false on an error; other statuses leave it unchanged.
            when (updateAppSessionResponse.status) {
                SUCCESS -> {
                    logd("Update token SUCCESS")
                    sharedPreferences.edit()
                        .putBoolean("tokenRegistrationSuccess", true)
                        .apply()
                }

                ERROR -> {
                    // A 404 on the update means the session does not exist yet, so it is created
                    // with a PUT and the method returns without running the generic failure
                    // handling below.
                    if (updateAppSessionResponse.code != null && updateAppSessionResponse.code == 404) {
                        logd("Updating App Metadata - got 404 - retrying with PUT")
                        Sentry.addBreadcrumb("Updating App Metadata - got 404 - retrying with PUT")
                        val createAppSessionResponse = remoteDataSource.putDeviceSession(
                            userDevicePK,
                            deviceSessionRequest
                        )
                        // A PUT result that is neither SUCCESS nor ERROR changes no flag and is
                        // not reported.
                        if (createAppSessionResponse.status == SUCCESS) {
                            logd("PUT token SUCCESS")
                            sharedPreferences.edit()
                                .putBoolean("tokenRegistrationSuccess", true)
                                .apply()
                        } else if (createAppSessionResponse.status == ERROR) {
                            logd("PUT token FAILURE, error: ${createAppSessionResponse.exception?.localizedMessage}"
                            )

                            // Save the tokenRegistrationSuccess
                            sharedPreferences.edit()
                                .putBoolean("tokenRegistrationSuccess", false)
                                .apply()
                            Sentry.captureMessage(
                                "Error creating app session: ${createAppSessionResponse.exception?.localizedMessage}",
                                SentryLevel.ERROR
                            )
                        }
                        return
                    }
                    logd("Update token FAILURE, error: ${updateAppSessionResponse.exception?.localizedMessage}"
                    )

                    // Save the tokenRegistrationSuccess
                    sharedPreferences.edit()
                        .putBoolean("tokenRegistrationSuccess", false)
                        .apply()
                    Sentry.captureMessage(
                        "Error updating app session: ${updateAppSessionResponse.exception?.localizedMessage}",
                        SentryLevel.ERROR
                    )
                }

                else -> {}
            }
        } catch (e: Exception) {
            // Failures are only reported to Sentry. The method returns normally, so callers learn
            // the outcome only through the tokenRegistrationSuccess preference.
            Sentry.captureException(e)
        }
    }

    suspend fun logOut() {
        // Runs on the IO dispatcher because clearing every table is blocking database work. Shared
        // preferences are not cleared here.
        withContext(Dispatchers.IO) {
            if (appDatabase.isOpen) {
                appDatabase.close()
            }
            appDatabase.clearAllTables()
        }
    }
}
