/*
 * Room row for one movement field: type, label, flags and position, the latter stored as
 * order_field, the column its queries sort by.
 */
package com.evneto.mobile.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class MovementField (
    @PrimaryKey val pk: String,
    val fieldType: String,
    val label: String,
    @ColumnInfo(name = "required") val required: Boolean,
    @ColumnInfo(name = "enabled") val enabled: Boolean,
    @ColumnInfo(name = "order_field") val order: Int,
    val settings: String?,
    val value: String?,
    val createdAt: String,
    val updatedAt: String
)
