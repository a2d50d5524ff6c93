/*
 * Immutable single-flag value; two instances are equal exactly when flags match.
 */
package com.evneto.mobile.data.entities.responses

data class Remote(
    val enabled: Boolean
)
