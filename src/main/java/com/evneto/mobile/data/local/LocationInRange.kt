/*
 * Room row for one beacon sighting per location, with a signal-strength proximity label.
 */
package com.evneto.mobile.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class LocationInRange(
    @PrimaryKey val locationInRangePk: String,
    var beaconRssi: Int? = null,
    var beaconMinor: Int?,
    val lastSeenTime: Long?
) {
    val status: String?
        get() = when {
            beaconRssi == null -> null
            // E.g. -65 fails -50 but passes -70, giving near.
            beaconRssi!! >= -50 -> "immediate"
            beaconRssi!! >= -70 -> "near"
            else -> "far"
        }
}
