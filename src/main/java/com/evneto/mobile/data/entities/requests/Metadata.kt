/*
 * Bundles required app, hardware and os values into one object, and none of them may be null.
 */
package com.evneto.mobile.data.entities.requests

data class Metadata(
    val app: App,
    val hardware: Hardware,
    val os: Os
)
