/*
 * Carries only an HTTP code and a success flag, with no payload.
 */
package com.evneto.mobile.data.entities.responses

data class DeviceTokenResponse(
    val httpCode: Int,
    val success: Boolean
)
