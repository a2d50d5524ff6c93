package com.evneto.mobile.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface QRScanInfoDao {
    /**
     * REPLACE overwrites the row with the same qrScanInfoId; callers always write row 1.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(qrScanInfo: QRScanInfo): Long
    @Update
    suspend fun update(qrScanInfo: QRScanInfo)
    // REPLACE never returns -1, so the insert alone overwrites the row
    suspend fun insertOrUpdate(qrScanInfo: QRScanInfo) {
        val id = insert(qrScanInfo)
        if (id == -1L) {
            update(qrScanInfo)
        }
    }

    /**
     * Emits null while the table is empty.
     */
    @Query ("SELECT * FROM qrscaninfo LIMIT 1")
    fun getQRScanInfoAsFlow(): Flow<QRScanInfo?>

    @Query ("SELECT qrType FROM qrscaninfo LIMIT 1")
    fun getQRScanInfoTypeAsFlow(): Flow<String?>

    @Query ("SELECT qrUrl FROM qrscaninfo LIMIT 1")
    fun getQRScanInfoUrlAsFlow(): Flow<String?>

    @Query ("DELETE FROM qrscaninfo")
    suspend fun delete()

    @Query ("UPDATE qrscaninfo set qrUrl = NULL WHERE qrScanInfoId = 1")
    suspend fun clearQRScanInfoURL()

    @Query ("UPDATE qrscaninfo set qrType = :type WHERE qrScanInfoId = 1")
    suspend fun setQRScanInfoType(type: String?)

}
