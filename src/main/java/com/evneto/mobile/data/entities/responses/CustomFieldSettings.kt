/*
 * Groups a custom field's alert and review settings; both value lists are untyped.
 */
package com.evneto.mobile.data.entities.responses

data class CustomFieldSettings(
    val alertHost: Int,
    val alertValues: List<Any>,
    val alerts: Int,
    val reviewValues: List<Any>
)
