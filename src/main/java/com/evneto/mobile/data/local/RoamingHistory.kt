/*
 * Room table recording, per location key, when it was roamed, as a Long.
 */
package com.evneto.mobile.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class RoamingHistory(
    @PrimaryKey
    val locationPk: String,

    val roamedAt: Long
)
