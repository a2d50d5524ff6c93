/*
 * Combines a required CurrentStatus with optional movement fields kept as a raw Gson JsonObject,
 * which defaults to null.
 */
package com.evneto.mobile.data.entities.requests

import com.google.gson.JsonObject

data class UserStatusRequest(
    val currentStatus: CurrentStatus,
    val movementFields: JsonObject? = null,
)
