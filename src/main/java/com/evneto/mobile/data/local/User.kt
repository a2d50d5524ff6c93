package com.evneto.mobile.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey
import org.json.JSONObject

@Entity
data class User (
  @PrimaryKey(autoGenerate = true)
  val id: Int,
  val pk: String,
  val authUserId: String,
  val firstName: String?,
  val lastName: String?,
  val email: String?,
  val photoKey: String?,
  val locationId: Int,
  val locationName: String?,
  val locationPk: String,
  val companyId: Int,

  val roles: String?,
  val timezone: String?,
  
  var phone: String? = null,
  var notes: String? = null,
  var signInStatusId: String? = null,
  var signInStatusTime: String? = null,
  var signInStatusTimeUTC: Long? = null,
  var reviewStatus: String? = null,
  var settings: String? = null,
  var remote: String? = "0"
) {
  /**
   * A null status gives false, but a non-numeric status throws NumberFormatException. The mocks
   * use "1" for signed in and "2" for signed out.
   */
  fun isSignedIn(): Boolean = signInStatusId?.toInt() == (1)
  /**
   * A null lastName is left out, so "James" with no last name gives "James".
   */
  fun fullName(): String? = if (firstName.isNullOrEmpty()) null else "$firstName ${lastName ?: ""}".trimEnd()

  fun remoteEnabled(): Boolean {
    return if (settings.isNullOrEmpty()) false else try {
      // Only a numeric 1 counts; a JSON true or "1" gives false.
      JSONObject(settings!!).get("employee_remote") == 1
    } catch (e: Exception) {
      // Malformed settings JSON or missing key counts as not enabled
      false
    }
  }
}
