package com.evneto.mobile.data.entities.requests

/**
 * Name and version of the app sent with the device session.
 */
data class App(
    val name: String,
    val version: String,
)
