/*
 * Holds a labelled status entry, where is_deleted and item_id accept a value of any type.
 */
package com.evneto.mobile.data.entities.responses

data class Status(
    val enabled: String,
    val id: String,
    val is_deleted: Any,
    val item_id: Any,
    val label: String,
    val order: String,
    val type: String
)
