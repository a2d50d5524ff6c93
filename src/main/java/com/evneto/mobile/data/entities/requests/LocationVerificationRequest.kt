package com.evneto.mobile.data.entities.requests

/**
 * Body of the location verification POST: the scanned QR url's path, without scheme and host.
 */
data class LocationVerificationRequest(
    val path: String,
)
