/*
 * Wraps a single active_directory string value, read-only once constructed.
 */
package com.evneto.mobile.data.entities.responses

data class Integrations(
    val active_directory: String
)
