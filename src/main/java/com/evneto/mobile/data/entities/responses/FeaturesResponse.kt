/*
 * Immutable holder pairing response status fields with beacons, movements and remote sections.
 */
package com.evneto.mobile.data.entities.responses

data class FeaturesResponse(
    val beacons: Beacons,
    val code: Int,
    val movements: Movements,
    val success: Boolean,
    val type: String,
    val remote: Remote
)
