package com.evneto.mobile.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface QRScanInfoDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(qrScanInfo: QRScanInfo): Long
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(qrScanInfo: QRScanInfo)
    // An ignored insert returns -1, in which case the existing row is updated
    suspend fun insertOrUpdate(qrScanInfo: QRScanInfo) {
        val id = insert(qrScanInfo)
        if (id == -1L) {
            update(qrScanInfo)
        }
    }

    /**
     * Emits null while the table is empty. Without ORDER BY, which row comes first is not fixed
     * when several exist.
     */
    @Query ("SELECT * FROM QRScanInfo Limit 1")
    fun getQRScanInfoAsFlow(): Flow<QRScanInfo?>

    @Query ("SELECT qrType FROM QRScanInfo Limit 1")
    fun getQRScanInfoTypeAsFlow(): Flow<String?>

    @Query ("SELECT qrUrl FROM QRScanInfo Limit 1")
    fun getQRScanInfoUrlAsFlow(): Flow<String?>

    @Query ("DELETE FROM QRScanInfo")
    suspend fun delete()

    /**
     * Clears qrUrl on every row, not only the row the getters read.
     */
    @Query ("UPDATE QRScanInfo SET qrUrl= null where qrUrl IS NOT NULL")
    suspend fun clearQRScanInfoURL()

    /**
     * Rows whose qrType is null are left unchanged, so this cannot set a type on them.
     */
    @Query ("UPDATE QRScanInfo SET qrType= :type where qrType IS NOT NULL")
    suspend fun setQRScanInfoType(type: String?)

}
