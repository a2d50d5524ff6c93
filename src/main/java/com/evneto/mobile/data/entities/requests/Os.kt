package com.evneto.mobile.data.entities.requests

/**
 * Name and version of the operating system sent with the device session.
 */
data class Os(
    val name: String,
    val version: String,
)
