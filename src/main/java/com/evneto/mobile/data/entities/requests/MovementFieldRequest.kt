/*
 * Describes one field by its type, label and order; settings and value may be null, while the rest
 * are required.
 */
package com.evneto.mobile.data.entities.requests

data class MovementFieldRequest(
    val pk: String,
    val fieldType: String,
    val label: String,
    val order: Int,
    val settings: MovementFieldSettingsRequest?,
    val value: String?,
)
