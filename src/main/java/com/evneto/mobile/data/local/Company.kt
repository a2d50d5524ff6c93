/*
 * Room entity for one row of the company table. The row holds the company's numeric key, its name
 * and its string key. It also holds feature switches for beacons, movements, roaming, remote work
 * and location verification. The two beacon proximity settings are stored as plain strings. Every
 * column is non-null, and Room stores the Boolean columns as integers 0 and 1.
 */
package com.evneto.mobile.data.local

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "company"
)
/**
 * The primary key is the numeric id (companyPk), so a second row with the same id conflicts on
 * insert. The string pk is a separate column and is not the key.
 */
data class Company(
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "companyPk")
    val id: Int,
    @NonNull
    @ColumnInfo(name = "companyName")
    val name: String,
    @NonNull
    @ColumnInfo(name = "companyPkString")
    val pk: String,
    @NonNull
    @ColumnInfo(name = "beacon_uuid")
    val beacon_uuid: String,
    @NonNull
    @ColumnInfo(name = "beacons_enabled")
    val beacons_enabled: Boolean,
    @NonNull
    @ColumnInfo(name = "beacons_notifications")
    val beacons_notifications: Boolean,
    @NonNull
    @ColumnInfo(name = "beacon_proximity_notification")
    val beacon_proximity_notification: String,
    @NonNull
    @ColumnInfo(name = "beacon_proximity_verification")
    val beacon_proximity_verification: String,
    @NonNull
    @ColumnInfo(name = "movements_enabled")
    val movements_enabled: Boolean,
    @NonNull
    @ColumnInfo(name = "movement_message_required")
    val movement_message_required: Boolean,
    @NonNull
    @ColumnInfo(name = "movement_approvals_enabled")
    val movement_approvals_enabled: Boolean,
    @NonNull
    @ColumnInfo(name = "movement_roaming_enabled")
    val movement_roaming_enabled: Boolean,
    @NonNull
    @ColumnInfo(name = "remote_enabled")
    val remote_enabled: Boolean,
    @NonNull
    @ColumnInfo(name = "location_verification_enabled")
    val location_verification_enabled: Boolean
)
