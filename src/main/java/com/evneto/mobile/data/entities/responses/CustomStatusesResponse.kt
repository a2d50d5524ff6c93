/*
 * Wraps a list of CustomStatus entries with a count, HTTP code and success flag; totalCount may be
 * null.
 */
package com.evneto.mobile.data.entities.responses

import com.evneto.mobile.data.local.CustomStatus

data class CustomStatusesResponse(
    val count: Int,
    val httpCode: Int,
    val statuses: List<CustomStatus>,
    val success: Boolean,
    val totalCount: Int?
)
