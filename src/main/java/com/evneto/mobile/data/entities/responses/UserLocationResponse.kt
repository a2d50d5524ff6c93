/*
 * Wraps a UserLocationStatus payload in the same code, success and type fields as
 * UserInfoResponse.
 */
package com.evneto.mobile.data.entities.responses

data class UserLocationResponse(
    val code: Int,
    val success: Boolean,
    val type: String,
    val `data`: UserLocationStatus
)
