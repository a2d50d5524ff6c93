/*
 * Immutable value grouping two flags with nested approval, roaming and location-verification
 * settings.
 */
package com.evneto.mobile.data.entities.responses

data class Movements(
    val enabled: Boolean,
    val messageRequired: Boolean,
    val approvals: Approvals,
    val roaming: Roaming,
    val locationVerification: LocationVerification
)
