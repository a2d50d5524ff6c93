/*
 * Carries a success flag and HTTP code together with integer id and order values.
 */
package com.evneto.mobile.data.entities.responses

data class CustomStatusResponse(
    val httpCode: Int,
    val id: Int,
    val order: Int,
    val success: Boolean
)
