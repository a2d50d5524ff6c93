/*
 * Wraps a RegionSettingsData with an integer code, success flag and type string.
 */
package com.evneto.mobile.data.entities.responses

data class RegionSettingsResponse(
    val code: Int,
    val `data`: RegionSettingsData,
    val success: Boolean,
    val type: String
)
