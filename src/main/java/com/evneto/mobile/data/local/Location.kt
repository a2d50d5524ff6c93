/*
 * Room entity for the locations table, keyed by the string pk, describing one location and its
 * settings.
 */
package com.evneto.mobile.data.local

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The beaconMajor index backs the DAO's lookups by major; defaultLocation is mutable and is also
 * set in SQL by LocationDao.
 */
@Entity(tableName = "locations", indices = [Index(value = ["beaconMajor"], name = "beacon_major_index")])
data class Location(
    val address: String,
    val beaconMajor: Int,
    val companyId: Int,
    val createdAt: String,
    val empAutologout: Boolean,
    val hasSmsSubscription: Boolean,
    val latlng: String?,
    val locationGroupId: Int,
    val name: String,
    val order: Int,
    @PrimaryKey val pk: String,
    val timeZone: String,
    val updatedAt: String,
    val visitorAutologout: Boolean,
    var defaultLocation: Boolean
)
