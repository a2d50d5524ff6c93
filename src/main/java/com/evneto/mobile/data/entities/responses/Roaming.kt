/*
 * Holds one enabled flag; same shape as Remote but a distinct type.
 */
package com.evneto.mobile.data.entities.responses

data class Roaming(
    val enabled: Boolean
)
