package com.evneto.mobile.data.local

import androidx.room.Embedded
import androidx.room.Relation

/**
 * Room fills beacon by matching minor and roamingHistory by location id; each is null when nothing
 * matches.
 */
data class LocationsWithBeaconsAndRoamingHistory(
    @Embedded val location: Location,

    @Relation(
        parentColumn = "locationBeaconMinor",
        entityColumn = "beaconMinor"
    )
    val beacon: LocationInRange?,

    @Relation(
        parentColumn = "locationPk",
        entityColumn = "locationId"
    )
    val roamingHistory: RoamingHistory?

)
