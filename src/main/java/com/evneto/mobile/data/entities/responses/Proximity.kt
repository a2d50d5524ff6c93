/*
 * Immutable value holding notification and verification strings, compared field by field.
 */
package com.evneto.mobile.data.entities.responses

data class Proximity(
    val notification: String,
    val verification: String
)
