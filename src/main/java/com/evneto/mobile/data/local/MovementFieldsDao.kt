/*
 * Stores movement fields converted from RemoteMovementField objects, with updateData replacing the
 * whole table in one transaction. Readers get all fields or only required ones, sorted by
 * order_field, as LiveData or Flow.
 */
package com.evneto.mobile.data.local

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow
import com.evneto.mobile.data.entities.responses.RemoteMovementField

@Dao
interface MovementFieldsDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAll(movementFields: List<MovementField>)

    @Query("DELETE FROM movementfield")
    suspend fun deleteAll()

    @Transaction
    suspend fun updateData(movementFields: List<MovementField>) {
        // Deleting first drops fields absent from the new list; the transaction keeps readers from
        // seeing the empty table in between.
        deleteAll()
        insertAll(movementFields)
    }

    @Query("SELECT * FROM movementfield ORDER BY order_field")
    fun getAllMovementFields(): LiveData<List<MovementField>>

    @Query("SELECT * FROM movementfield ORDER BY order_field")
    fun getAllMovementFieldsAsFlow(): Flow<List<MovementField>>

    @Query("SELECT * FROM movementfield WHERE required = 1 ORDER BY order_field")
    fun getRequiredMovementFields(): Flow<List<MovementField>>
}

/**
 * settings keeps only reviewValues joined by commas, so ["a","b"] becomes "a,b"; a null settings
 * or reviewValues gives null.
 */
fun RemoteMovementField.toMovementField(): MovementField {
    return MovementField(
        pk = pk,
        fieldType = fieldType,
        label = label,
        required = required,
        enabled = enabled,
        order = order,
        settings = settings?.reviewValues?.joinToString(",") { it },
        value = value,
        createdAt = createdAt,
        updatedAt = updatedAt
    )
}
