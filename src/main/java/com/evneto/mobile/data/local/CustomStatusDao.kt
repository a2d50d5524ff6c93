/*
 * Room DAO that replaces every custom_status row in one transaction and streams the table as a
 * Flow.
 */
package com.evneto.mobile.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
interface CustomStatusDao {

    @Query("DELETE FROM custom_status")
    suspend fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(customStatus: List<CustomStatus>)

    /**
     * Runs the delete and insert as one transaction, so a failed insert rolls back the delete; an
     * empty list leaves the table empty.
     */
    @Transaction
    suspend fun updateData(customStatus: List<CustomStatus>) {
        deleteAll()
        insertAll(customStatus)
    }

    @Query("SELECT * FROM custom_status")
    fun getAllCustomStatusesAsFlow(): Flow<List<CustomStatus>>

}
