package com.evneto.mobile.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface RegionSettingsDao {
    /**
     * REPLACE overwrites the row with the same region_name. Rows for other regions remain.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(regionSettings: RegionSettings)

    /**
     * Returns null when no settings are stored.
     */
    @Query ("SELECT * FROM RegionSettings Limit 1")
    suspend fun getRegionSettingsAsync(): RegionSettings?

    @Query("DELETE FROM RegionSettings")
    suspend fun deleteAll()
}
