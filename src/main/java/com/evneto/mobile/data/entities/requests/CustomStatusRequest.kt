/*
 * Groups the fields of a custom status; none has a default, so callers must supply all five.
 */
package com.evneto.mobile.data.entities.requests

data class CustomStatusRequest(
    val id: String,
    val item_id : String,
    val label: String,
    val temporary: Boolean,
    val type: String,
)
