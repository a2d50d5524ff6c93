/*
 * Immutable pair of two strings; data-class equality compares both fields.
 */
package com.evneto.mobile.data.entities.responses

data class Photo(
    val created_at: String,
    val key: String
)
