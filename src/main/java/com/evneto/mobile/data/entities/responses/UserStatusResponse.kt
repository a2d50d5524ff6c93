/*
 * Wraps a status call's HTTP code, success flag and user.
 */
package com.evneto.mobile.data.entities.responses

data class UserStatusResponse(
    var id: Int? = null,
    val httpCode: Int,
    val success: Boolean,
    val user: UserStatus,
)
