/*
 * Paged response whose data list is mutable, so holders can change its entries in place.
 */
package com.evneto.mobile.data.entities.responses

data class MovementFieldsResponse(
    val code: Int,
    val success: Boolean,
    val type: String,
    val totalCount: Int,
    val pageCount: Int,
    val limit: Int,
    val data: MutableList<RemoteMovementField>
)
