package com.evneto.mobile.data.entities.responses

/**
 * The base url of the region's platform endpoint.
 */
data class Platform(
    val url: String
)
