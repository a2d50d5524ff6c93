package com.evneto.mobile.data.entities.responses

/**
 * The base url of the region's rest endpoint.
 */
data class Rest(
    val url: String
)
