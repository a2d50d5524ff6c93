/*
 * Room access for roaming history, one row per location key. insertOrUpdate adds or refreshes a
 * row, and the whole table can be observed as a Flow.
 */
package com.evneto.mobile.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface RoamingHistoryDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(roamingHistory: RoamingHistory): Long
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(roamingHistory: RoamingHistory)
    // An ignored insert returns -1, in which case the existing row is updated
    suspend fun insertOrUpdate(roamingHistory: RoamingHistory) {
        // The first write for a key inserts a row; a repeat for that key is ignored and yields -1,
        // so the update then replaces roamedAt.
        val id = insert(roamingHistory)
        if (id == -1L) {
            update(roamingHistory)
        }
    }

    @Query ("SELECT * FROM RoamingHistory")
    fun getAllRoamingHistory(): Flow<List<RoamingHistory>>
}
