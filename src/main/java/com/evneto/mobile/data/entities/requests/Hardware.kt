/*
 * Wraps the single required machine code string that Metadata carries as its hardware value.
 */
package com.evneto.mobile.data.entities.requests

data class Hardware(
    val machineCode: String,
)
