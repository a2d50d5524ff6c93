/*
 * Room entity for the custom_status table, keyed by id, with enabled and order stored as text.
 */
package com.evneto.mobile.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "custom_status")
data class CustomStatus(
    val enabled: String,
    @PrimaryKey val id: String,
    val is_deleted: Boolean?,
    val item_id: String,
    val label: String,
    val order: String,
    val type: String
)
