/*
 * Immutable record of one field: type, label, flags and order, where only settings and value may
 * be null.
 */
package com.evneto.mobile.data.entities.responses

data class RemoteMovementField(
    val pk: String,
    val fieldType: String,
    val label: String,
    val required: Boolean,
    val enabled: Boolean,
    val order: Int,
    val settings: MovementFieldSettings?,
    val value: String?,
    val createdAt: String,
    val updatedAt: String,
)
