/*
 * Pairs one page of Location entries with paging counts: limit, pageCount and totalCount.
 */
package com.evneto.mobile.data.entities.responses

import com.evneto.mobile.data.local.Location

data class LocationsResponse(
    val code: Int,
    val data: List<Location>,
    val limit: Int,
    val pageCount: Int,
    val success: Boolean,
    val totalCount: Int,
    val type: String
)
