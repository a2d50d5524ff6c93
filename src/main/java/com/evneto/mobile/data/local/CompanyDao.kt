package com.evneto.mobile.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Transaction
import androidx.room.Update

@Dao
interface CompanyDao {
    /**
     * IGNORE makes a conflicting insert return -1 instead of throwing, which insertOrUpdate
     * depends on.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(company: Company) : Long

    @Update()
    suspend fun update(company: Company)

    // Insert returns -1 when the row already exists, in which case it is updated instead
    @Transaction
    suspend fun insertOrUpdate(company: Company) {
        // The update matches on companyPk and overwrites the whole row.
        val companyId = insert(company)
        if (companyId == -1L) {
            update(company)
        }

    }
}
