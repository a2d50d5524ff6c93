/*
 * Immutable pair of strings, with equals, hashCode and copy generated.
 */
package com.evneto.mobile.data.entities.responses

data class Region(
    val aws: String,
    val name: String
)
