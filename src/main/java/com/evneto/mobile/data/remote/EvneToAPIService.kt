/*
 * Declares the Retrofit endpoints of the remote API, each returning the raw Response so that
 * callers can pass it to BaseDataSource.getResult. Only getRegionSettings has a fixed relative
 * path. Every other method takes its whole endpoint through @Url, so the caller builds the
 * address, named restUrl or secureUrl. Such an address is resolved against the client's base URL,
 * and an absolute one replaces it.
 */
package com.evneto.mobile.data.remote

import com.evneto.mobile.data.entities.requests.CustomStatusRequest
import com.evneto.mobile.data.entities.requests.DeviceSessionRequest
import com.evneto.mobile.data.entities.requests.LocationVerificationRequest
import com.evneto.mobile.data.entities.requests.UserLocationRequest
import com.evneto.mobile.data.entities.requests.UserStatusRequest
import com.evneto.mobile.data.entities.responses.CustomStatusResponse
import com.evneto.mobile.data.entities.responses.CustomStatusesResponse
import com.evneto.mobile.data.entities.responses.DeviceTokenResponse
import com.evneto.mobile.data.entities.responses.FeaturesResponse
import com.evneto.mobile.data.entities.responses.LocationVerificationResponse
import com.evneto.mobile.data.entities.responses.LocationsResponse
import com.evneto.mobile.data.entities.responses.MovementFieldsResponse
import com.evneto.mobile.data.entities.responses.RegionSettingsResponse
import com.evneto.mobile.data.entities.responses.UserInfoResponse
import com.evneto.mobile.data.entities.responses.UserLocationResponse
import com.evneto.mobile.data.entities.responses.UserStatusResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface EvneToAPIService {

    /**
     * Retrofit URL-encodes the path value by default, so characters such as @ in the email reach
     * the server encoded within a single path segment.
     */
    @GET("auth/regions/{userEmail}")
    suspend fun getRegionSettings(
        @Path("userEmail") userEmail: String
    ): Response<RegionSettingsResponse>

    @GET
    suspend fun getFeatures(
        @Url restUrl: String
    ): Response<FeaturesResponse>

    @GET
    suspend fun getUserInfo(
        @Url restUrl: String
    ): Response<UserInfoResponse>

    @GET
    suspend fun getCustomStatuses(
        @Url secureUrl: String
    ): Response<CustomStatusesResponse>

    /**
     * The request object is serialised as the JSON body by the client's converter.
     */
    @POST
    suspend fun addCustomStatus(
        @Url secureUrl: String,
        @Body customStatusRequest: CustomStatusRequest
    ): Response<CustomStatusResponse>

    @GET
    suspend fun getUserStatus(
        @Url secureUrl: String
    ): Response<UserStatusResponse>

    /**
     * PUT sends the full status object, and the server answers with the resulting status.
     */
    @PUT
    suspend fun putUserStatus(
        @Url secureUrl: String,
        @Body userStatusRequest: UserStatusRequest
    ): Response<UserStatusResponse>

    /**
     * putDeviceSession and updateDeviceSession send the same body type and differ only in HTTP
     * method, PUT or PATCH.
     */
    @PUT
    suspend fun putDeviceSession(
        @Url restUrl: String,
        @Body deviceTokenRequest: DeviceSessionRequest
    ): Response<DeviceTokenResponse>

    @PATCH
    suspend fun updateDeviceSession(
        @Url restUrl: String,
        @Body deviceTokenRequest: DeviceSessionRequest
    ): Response<DeviceTokenResponse>

    /**
     * Retrofit appends limit as a query parameter to the given URL, so a URL with a query of its
     * own gets limit added to it; for example, a limit of 50 adds limit=50.
     */
    @GET
    suspend fun getMovementFields(
        @Url restUrl: String,
        @Query("limit") limit: Int,
    ): Response<MovementFieldsResponse>

    @GET
    suspend fun getLocations(
        @Url restUrl: String,
        @Query("limit") limit: Int,
    ): Response<LocationsResponse>

    @PATCH
    suspend fun updateUserLocation(
        @Url restUrl: String,
        @Body userLocationRequest: UserLocationRequest
    ): Response<UserLocationResponse>

    /**
     * Posts a location to be checked, and the verdict comes back in the response body.
     */
    @POST
    suspend fun verifyLocation(
        @Url restUrl: String,
        @Body locationVerificationRequest: LocationVerificationRequest
    ): Response<LocationVerificationResponse>
}
