/*
 * Pairs a required device token with optional Metadata, which defaults to null.
 */
package com.evneto.mobile.data.entities.requests

data class DeviceSessionRequest(
    val deviceToken: String,
    val metadata: Metadata? = null,
)
