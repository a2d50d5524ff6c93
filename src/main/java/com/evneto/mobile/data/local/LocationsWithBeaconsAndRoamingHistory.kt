package com.evneto.mobile.data.local

import androidx.room.Embedded
import androidx.room.Relation

/**
 * Room fills beacon and roamingHistory by the location's pk; each is null when nothing matches.
 */
data class LocationsWithBeaconsAndRoamingHistory(
    @Embedded val location: Location,

    @Relation(
        parentColumn = "pk",
        entityColumn = "locationInRangePk"
    )
    val beacon: LocationInRange?,

    @Relation(
        parentColumn = "pk",
        entityColumn = "locationPk"
    )
    val roamingHistory: RoamingHistory?

)
