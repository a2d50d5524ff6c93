/*
 * Wraps each remote call in getResult from BaseDataSource and builds its full URL by appending a
 * fixed path to one of two base endpoints taken from locally stored region settings. Location,
 * feature, user, session, movement-field and location-verification calls use the REST base, while
 * status calls use the platform base. getRegionSettings is the only call that passes a user email
 * instead of a built URL. Both bases are read again on every call, so newly stored settings apply
 * from the next request.
 */
package com.evneto.mobile.data.remote

import com.evneto.mobile.core.Constants
import com.evneto.mobile.data.entities.requests.CustomStatusRequest
import com.evneto.mobile.data.entities.requests.DeviceSessionRequest
import com.evneto.mobile.data.entities.requests.LocationVerificationRequest
import com.evneto.mobile.data.entities.requests.UserLocationRequest
import com.evneto.mobile.data.entities.requests.UserStatusRequest
import com.evneto.mobile.data.local.RegionSettingsDao
import javax.inject.Inject

class EvneToAPIRemoteDataSource @Inject constructor (
    private val service: EvneToAPIService,
    private val regionSettingsDao: RegionSettingsDao
) : BaseDataSource() {
    /**
     * No base endpoint is looked up here, so this call works before any region settings are
     * stored.
     */
    suspend fun getRegionSettings(userEmail: String) = getResult { service.getRegionSettings(userEmail) }
    suspend fun getLocations() = getResult { service.getLocations(getRestEndpoint() + "/companies/me/locations", Constants.REST_LIMIT_SIZE) }
    suspend fun getFeatures() = getResult { service.getFeatures(getRestEndpoint() + "/companies/me/features") }
    suspend fun getUserInfo() = getResult { service.getUserInfo(getRestEndpoint() + "/auth/user") }
    /**
     * Shares its URL with putDeviceSession; the two differ only in which service method sends the
     * request.
     */
    suspend fun updateDeviceSession(sessionId: String, deviceTokenRequest: DeviceSessionRequest) = getResult { service.updateDeviceSession(getRestEndpoint() + "/users/me/session/" + sessionId, deviceTokenRequest) }
    suspend fun putDeviceSession(sessionId: String, deviceTokenRequest: DeviceSessionRequest) = getResult { service.putDeviceSession(getRestEndpoint() + "/users/me/session/" + sessionId, deviceTokenRequest) }
    suspend fun getMovementFields() = getResult { service.getMovementFields(getRestEndpoint() + "/companies/me/movement-fields", Constants.REST_LIMIT_SIZE) }
    suspend fun updateUserLocation(userLocationRequest: UserLocationRequest) = getResult { service.updateUserLocation(getRestEndpoint() + "/users/me", userLocationRequest) }
    suspend fun verifyLocation(locationVerificationRequest: LocationVerificationRequest) = getResult { service.verifyLocation(getRestEndpoint() + "/users/location-verification", locationVerificationRequest) }
    suspend fun getCustomStatuses() = getResult { service.getCustomStatuses(getPlatformEndpoint() + "/api/statuses") }
    suspend fun addCustomStatus(customStatusRequest: CustomStatusRequest) = getResult { service.addCustomStatus(getPlatformEndpoint() + "/api/statuses", customStatusRequest) }
    /**
     * The numeric id is appended as a path segment, so an id of 42 gives the platform base plus
     * "/api/users/42".
     */
    suspend fun getUserStatus(id: Int) = getResult { service.getUserStatus (getPlatformEndpoint() + "/api/users/" + id) }
    suspend fun putUserStatus(id: Int, userStatusRequest: UserStatusRequest) = getResult { service.putUserStatus(getPlatformEndpoint() + "/api/users/" + id, userStatusRequest) }

    // Falls back to the default host when no region settings are stored
    private suspend fun getRestEndpoint(): String {
        // Queried per call, with no caching, so each request costs one DAO read.
        val settings = regionSettingsDao.getRegionSettingsAsync()
        return if(settings != null) settings.rest_endpoint else "https://rest.visitorapp.example"
    }

    /**
     * Same lookup as getRestEndpoint, but it reads platform_endpoint and has its own fallback
     * host.
     */
    private suspend fun getPlatformEndpoint(): String {
        val settings = regionSettingsDao.getRegionSettingsAsync()
        return if(settings != null) settings.platform_endpoint else "https://secure.visitorapp.example"
    }
}
