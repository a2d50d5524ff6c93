package com.evneto.mobile.data.entities.responses

/**
 * The base url of the region's push endpoint.
 */
data class Push(
    val url: String
)
