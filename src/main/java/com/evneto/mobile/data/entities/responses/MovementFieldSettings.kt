/*
 * Keeps the list of reviewValues strings as a read-only reference.
 */
package com.evneto.mobile.data.entities.responses

data class MovementFieldSettings(
    val reviewValues: List<String>
)
