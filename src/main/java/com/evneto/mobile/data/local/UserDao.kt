/*
 * Stores and reads the single User row, alone or with its Company, as a one-shot suspend call or
 * as a Flow. The Flow re-emits when the table changes.
 */
package com.evneto.mobile.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import kotlinx.coroutines.flow.Flow
import com.evneto.mobile.data.entities.responses.UserInfo

@Dao
interface UserDao {

  @Insert(onConflict = OnConflictStrategy.IGNORE)
  suspend fun insert(user: User): Long

  @Update
  suspend fun update(user: User)

  /**
   * Runs both steps atomically. Update replaces every column, so fields that toUser leaves null
   * overwrite any stored values.
   */
  @Transaction
  suspend fun insertOrUpdate(user: User) {
    val id: Long = insert(user)
    // -1 means the row already exists, so update it instead
    if (id == -1L) {
      update(user)
    }
  }

  /**
   * Returns the first row, or null when the table is empty.
   */
  @Query("SELECT * FROM User")
  suspend fun getUserAsync(): User?

  @Query("SELECT * FROM User")
  fun getUserAsFlow(): Flow<User?>

  @Transaction
  @Query("SELECT * FROM User")
  suspend fun getUserAndCompanyAsync(): UserAndCompany?

  @Transaction
  @Query("SELECT * FROM User")
  fun getUserAndCompanyAsFlow(): Flow<UserAndCompany?>

}

/**
 * Fields not passed here take the User defaults: null, and remote "0".
 */
fun UserInfo.toUser(): User {
  return User(
    id,
    pk,
    authUserId,
    firstName,
    lastName,
    email,
    photoKey,

    locationId,
    locationName,
    locationPk,

    companyId,

    roles,
    timezone)
}
