/*
 * Room DAO for locations: one transaction swaps in a fresh list and flags the user's default,
 * while the queries stream rows or relation objects as Flows.
 */
package com.evneto.mobile.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
interface LocationDao {
    @Query("DELETE FROM locations")
    suspend fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(locations: List<Location>)

    /**
     * Order matters: delete, insert, then flag locationPk, all in one transaction so a failure
     * rolls everything back; if locationPk matches no row, only flags already set in the list
     * remain.
     */
    @Transaction
    suspend fun updateData(locations: List<Location>, locationPk: String) {
        deleteAll()
        insertAll(locations)
        updateDefaultLocation(locationPk)
    }

    /**
     * Only raises the flag for one pk; other rows keep their value, and
     * resetDefaultLocationColumns is the separate call to clear them.
     */
    @Query("UPDATE locations SET defaultLocation = 1 WHERE pk = :usersLocationPk")
    suspend fun updateDefaultLocation(usersLocationPk: String)

    @Query("UPDATE locations SET defaultLocation = 0")
    suspend fun resetDefaultLocationColumns()

    @Query("SELECT * FROM locations WHERE defaultLocation = 1")
    @Transaction
    fun getDefaultLocationAsync(): Flow<LocationsWithBeaconsAndRoamingHistory?>

    @Query("SELECT * from locations WHERE visitorAutologout = 1")
    @Transaction
    fun getLocationsWithBeaconValuesAsFlow(): Flow<List<LocationsWithBeaconsAndRoamingHistory>>

    @Query("SELECT * FROM locations WHERE defaultLocation = 1")
    fun getDefaultLocationAsFlow(): Flow<Location>

    @Query("SELECT * FROM locations")
    fun getAllLocationsAsFlow(): Flow<List<Location>>

    @Query("SELECT * FROM locations WHERE pk = :pk LIMIT 1")
    fun getLocationsAsFlow(pk: String): Flow<Location?>

    /**
     * A null major matches no row, because SQL comparison with NULL is never true, so the result
     * is null.
     */
    @Query("SELECT * FROM locations WHERE beaconMajor = :major")
    suspend fun getLocationForMajor(major: Int?): Location?

    @Query("SELECT * FROM locations WHERE beaconMajor IN (:majors)")
    fun getLocationsForMajors(majors: List<Int>): Flow<List<Location>>

    /**
     * The caller must supply any % or _ wildcards in searchValue; without them LIKE matches the
     * whole name.
     */
    @Query("SELECT * FROM locations WHERE name LIKE :searchValue")
    fun getLocationsByNameAsFlow(
        searchValue: String
    ): Flow<List<LocationsWithBeaconsAndRoamingHistory>>
}
