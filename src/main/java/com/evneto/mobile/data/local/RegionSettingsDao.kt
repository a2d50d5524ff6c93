/*
 * Room access for stored region settings, plus a mapper that flattens the network response into a
 * table row. Inserting replaces any row with the same region name, and deleteAll clears the table.
 */
package com.evneto.mobile.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.evneto.mobile.data.entities.responses.RegionSettingsData

@Dao
interface RegionSettingsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(regionSettings: RegionSettings)

    @Query ("SELECT * FROM RegionSettings Limit 1")
    /**
     * Returns null when the table is empty; the query has no ORDER BY, so with several rows which
     * one comes back is unspecified.
     */
    suspend fun getRegionSettingsAsync(): RegionSettings?

    @Query("DELETE FROM RegionSettings")
    suspend fun deleteAll()
}

fun RegionSettingsData.toRegionSettings(): RegionSettings{
    return RegionSettings(
        region_name = region.name,
        region_aws = region.aws,
        platform_endpoint = endpoints.platform.url,
        rest_endpoint = endpoints.rest.url,
        push_endpoint = endpoints.push.url,
        congito_userPool = cognito.userPool,
        cognito_dashboardClient = cognito.dashboardClient,
        cognito_pocketClient = cognito.pocketClient
    )
}
