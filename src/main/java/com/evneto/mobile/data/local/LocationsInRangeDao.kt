/*
 * Room access for beacon sightings: upserts built from an ignore-on-conflict insert plus an update
 * of the rows it skipped, pruning of stale sightings, and live streams of rows at or above an RSSI
 * threshold, strongest first. The flows re-emit whenever the table changes.
 */
package com.evneto.mobile.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface LocationsInRangeDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(locationInRange: LocationInRange): Long

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAll(locationsInRange: List<LocationInRange>): List<Long>

    suspend fun insertOrUpdate(locationInRange: LocationInRange) {
        val id: Long = insert(locationInRange)
        // With IGNORE, insert returns -1 when the primary key already exists, so that row is
        // overwritten by update instead.
        if (id == -1L) {
            update(locationInRange)
        }
    }

    suspend fun insertOrUpdate(locationsInRange: List<LocationInRange>) {
        val insertResult = insertAll(locationsInRange)
        val updateList = ArrayList<LocationInRange>()

        // insertAll returns row ids in input order, so index i maps back to locationsInRange[i];
        // only the -1 entries need updating.
        for (i in insertResult.indices) {
            if (insertResult[i] == -1L) updateList.add(locationsInRange[i])
        }
        if (updateList.isEmpty()) return
        update(updateList)
    }

    @Update
    suspend fun update(locationInRange: LocationInRange)

    @Update
    suspend fun update(locationsInRange: List<LocationInRange>)

    @Query("DELETE FROM LocationInRange")
    suspend fun deleteLocationsInRange()

    /**
     * Keeps the given rows (the locations just seen) and drops the others last seen more than 5000
     * ms before currentTime; a null lastSeenTime never matches that test.
     */
    @Query("DELETE FROM LocationInRange WHERE :currentTime - lastSeenTime > 5000 and locationInRangePk not in (:locationsInRangeToKeep)")
    suspend fun deleteLocationsInRange(locationsInRangeToKeep: List<String>, currentTime: Long)

    @Transaction
    @Query("SELECT * FROM LocationInRange WHERE beaconRssi >= :verificationRange ORDER BY beaconRssi DESC")
    fun getAllBeaconsInVerificationProximity(verificationRange:Int): Flow<List<LocationInRange>>

    /**
     * Keeps only rows last seen at least 60 seconds ago, comparing whole seconds of the
     * millisecond timestamp; a null RSSI or lastSeenTime never matches.
     */
    @Transaction
    @Query("SELECT * FROM LocationInRange WHERE beaconRssi >= :verificationRange AND datetime('now') >= datetime(lastSeenTime / 1000, 'unixepoch', '+60 seconds') ORDER BY beaconRssi DESC")
    fun getAllBeaconsInVerificationProximityForNotification(verificationRange:Int): Flow<List<LocationInRange>>

}
