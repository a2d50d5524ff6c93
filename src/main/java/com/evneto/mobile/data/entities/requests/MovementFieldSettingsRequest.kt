/*
 * Holds the required list of review values that MovementFieldRequest may carry as its settings.
 */
package com.evneto.mobile.data.entities.requests

data class MovementFieldSettingsRequest(
    val reviewValues: List<String>,
)
