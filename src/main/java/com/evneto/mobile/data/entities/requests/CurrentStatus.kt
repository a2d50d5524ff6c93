/*
 * Holds a status record keyed by a required id; every other text field is optional and defaults to
 * null.
 */
package com.evneto.mobile.data.entities.requests

data class CurrentStatus(
    val id: String,
    val notes: String? = null,
    val beacon: String? = null,
    val proximity: String? = null,
    val reviewStatus: String? = null,
    val remote: String? = null
)
