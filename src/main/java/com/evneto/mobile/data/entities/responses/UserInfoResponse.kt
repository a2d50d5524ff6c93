/*
 * Wraps a UserInfo payload with a numeric code, a success flag and a type string.
 */
package com.evneto.mobile.data.entities.responses

data class UserInfoResponse(
    val code: Int,
    val `data`: UserInfo,
    val success: Boolean,
    val type: String
)
