/*
 * Holds a single read-only enabled flag, compared by value as a data class.
 */
package com.evneto.mobile.data.entities.responses

data class LocationVerification(
    val enabled: Boolean
)
