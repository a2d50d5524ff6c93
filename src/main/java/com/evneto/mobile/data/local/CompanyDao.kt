/*
 * Writes Company rows with an upsert: the insert ignores conflicts, and the update runs only when
 * the insert did nothing. Also maps a FeaturesResponse, together with caller-supplied identity
 * fields, into a Company.
 */
package com.evneto.mobile.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Transaction
import androidx.room.Update
import com.evneto.mobile.data.entities.responses.FeaturesResponse

@Dao
interface CompanyDao {
    /**
     * With IGNORE, a clash on companyPk leaves the stored row as it was.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(company: Company) : Long

    /**
     * Matches the row by its primary key, companyPk, and overwrites all of its columns.
     */
    @Update()
    suspend fun update(company: Company)

    // Insert returns -1 when the row already exists, in which case it is updated instead
    @Transaction
    suspend fun insertOrUpdate(company: Company) {
        val companyId = insert(company)
        if (companyId == -1L) {
            update(company)
        }

    }
}

/**
 * The id, name and pk come from the caller. Every other field is read from the nested response,
 * for example movements.roaming.enabled becomes movement_roaming_enabled.
 */
fun FeaturesResponse.toCompany(companyId: Int, companyName: String, companyPk: String): Company =
    Company(
        id = companyId,
        name = companyName,
        pk = companyPk,
        beacons_enabled = beacons.enabled,
        beacon_uuid = beacons.uuid,
        beacons_notifications = beacons.notifications,
        movements_enabled = movements.enabled,
        movement_approvals_enabled = movements.approvals.enabled,
        movement_message_required = movements.messageRequired,
        remote_enabled = remote.enabled,
        beacon_proximity_notification = beacons.proximity.notification,
        beacon_proximity_verification = beacons.proximity.verification,
        movement_roaming_enabled = movements.roaming.enabled,
        location_verification_enabled = movements.locationVerification.enabled
    )
