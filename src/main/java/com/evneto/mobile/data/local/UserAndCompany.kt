/*
 * Builds the Room relation result that pairs the single User row with its Company, and supplies
 * fixed sample pairs for previews or tests. Each factory returns a fresh object. The user fields
 * differ only in sign-in status and remote flag, and the Company fields differ only in two boolean
 * arguments. This gives one pair for each state a caller might need to render.
 */
package com.evneto.mobile.data.local

import androidx.room.Embedded
import androidx.room.Relation

/**
 * The user row with the company it belongs to (User.companyId is Company's companyPk).
 */
data class UserAndCompany(

  @Embedded val user: User,

  @Relation(parentColumn = "companyId", entityColumn = "companyPk")
  val company: Company
) {
  /**
   * Every factory uses id 0, so Room assigns a key if one is inserted. The user's settings JSON
   * sets employee_remote to 1, so remoteEnabled() returns true in all six, and fullName() gives
   * "James Bond".
   */
  companion object {

    /**
     * signInStatusId "2" makes isSignedIn() false, and remote is "0". The three Pocket/Roaming
     * factories below keep this same user and change only Company arguments, so this is the
     * baseline they are compared against.
     */
    fun mockSignedOut(): UserAndCompany = UserAndCompany(
      user = User(
        id = 0,
        pk = "",
        authUserId = "",
        firstName = "James",
        lastName = "Bond",
        email = "",
        photoKey = "",

        locationId = 1,
        locationName = "Auckland Office",
        locationPk = "1",

        companyId = 1,

        roles = "",
        timezone = "",

        phone = "",
        notes = "",
        signInStatusId = "2",
        signInStatusTime = "",
        reviewStatus = "allow",
        settings = "{\"whats_new_viewed_at\":\"2020-10-15 22:49:57\",\"employee_remote\":1,\"employee_remote_follow\":true}",
        remote = "0"

      ),
      company = Company(
        1,
        "Mock Company",
        "1",
        "de500375-0705-4238-85ba-f7f5f3972a02",
        true,

        true,
        "near",
        "far",
        true,
        true,
        true,
        true,
        true,
        false)
    )

    /**
     * Identical to mockSignedOut except that signInStatusId is "1", which toInt() turns into 1, so
     * isSignedIn() returns true.
     */
    fun mockSignedIn(): UserAndCompany = UserAndCompany(
      user = User(
        id = 0,
        pk = "",
        authUserId = "",
        firstName = "James",
        lastName = "Bond",
        email = "",
        photoKey = "",

        locationId = 1,
        locationName = "Auckland Office",
        locationPk = "1",

        companyId = 1,

        roles = "",
        timezone = "",

        phone = "",
        notes = "",
        signInStatusId = "1",
        signInStatusTime = "",
        reviewStatus = "allow",
        settings = "{\"whats_new_viewed_at\":\"2020-10-15 22:49:57\",\"employee_remote\":1,\"employee_remote_follow\":true}",
        remote = "0"

      ),
      company = Company(
        1,
        "Mock Company",
        "1",
        "de500375-0705-4238-85ba-f7f5f3972a02",
        true,

        true,
        "near",
        "far",
        true,
        true,
        true,
        true,
        true,
        false)
    )

    /**
     * Same as mockSignedIn but with remote "1". That column is separate from the employee_remote
     * key in settings that remoteEnabled() reads, so the two can disagree; here both are on.
     */
    fun mockRemote(): UserAndCompany = UserAndCompany(
      user = User(
        id = 0,
        pk = "",
        authUserId = "",
        firstName = "James",
        lastName = "Bond",
        email = "",
        photoKey = "",

        locationId = 1,
        locationName = "Auckland Office",
        locationPk = "1",

        companyId = 1,

        roles = "",
        timezone = "",

        phone = "",
        notes = "",
        signInStatusId = "1",
        signInStatusTime = "",
        reviewStatus = "allow",
        settings = "{\"whats_new_viewed_at\":\"2020-10-15 22:49:57\",\"employee_remote\":1,\"employee_remote_follow\":true}",
        remote = "1"

      ),
      company = Company(
        1,
        "Mock Company",
        "1",
        "de500375-0705-4238-85ba-f7f5f3972a02",
        true,

        true,
        "near",
        "far",
        true,
        true,
        true,
        true,
        true,
        false)
    )

    /**
     * The user matches mockSignedOut. Only the ninth Company argument changes, from true to false.
     */
    fun mockPocketDisabled_RoamingEnabled(): UserAndCompany = UserAndCompany(
      user = User(
        id = 0,
        pk = "",
        authUserId = "",
        firstName = "James",
        lastName = "Bond",
        email = "",
        photoKey = "",

        locationId = 1,
        locationName = "Auckland Office",
        locationPk = "1",

        companyId = 1,

        roles = "",
        timezone = "",

        phone = "",
        notes = "",
        signInStatusId = "2",
        signInStatusTime = "",
        reviewStatus = "allow",
        settings = "{\"whats_new_viewed_at\":\"2020-10-15 22:49:57\",\"employee_remote\":1,\"employee_remote_follow\":true}",
        remote = "0"

      ),
      company = Company(
        1,
        "Mock Company",
        "1",
        "de500375-0705-4238-85ba-f7f5f3972a02",
        true,

        true,
        "near",
        "far",
        false,
        true,
        true,
        true,
        true,
        false)
    )

    /**
     * Both the ninth and the twelfth Company arguments are false. The rest match mockSignedOut.
     */
    fun mockPocketDisabled_RoamingDisabled(): UserAndCompany = UserAndCompany(
      user = User(
        id = 0,
        pk = "",
        authUserId = "",
        firstName = "James",
        lastName = "Bond",
        email = "",
        photoKey = "",

        locationId = 1,
        locationName = "Auckland Office",
        locationPk = "1",

        companyId = 1,

        roles = "",
        timezone = "",

        phone = "",
        notes = "",
        signInStatusId = "2",
        signInStatusTime = "",
        reviewStatus = "allow",
        settings = "{\"whats_new_viewed_at\":\"2020-10-15 22:49:57\",\"employee_remote\":1,\"employee_remote_follow\":true}",
        remote = "0"

      ),
      company = Company(
        1,
        "Mock Company",
        "1",
        "de500375-0705-4238-85ba-f7f5f3972a02",
        true,

        true,
        "near",
        "far",
        false,
        true,
        true,
        false,
        true,
        false)
    )

    /**
     * Only the twelfth Company argument is false, and the ninth stays true, which mirrors
     * mockPocketDisabled_RoamingEnabled.
     */
    fun mockPocketEnabled_RoamingDisabled(): UserAndCompany = UserAndCompany(
      user = User(
        id = 0,
        pk = "",
        authUserId = "",
        firstName = "James",
        lastName = "Bond",
        email = "",
        photoKey = "",

        locationId = 1,
        locationName = "Auckland Office",
        locationPk = "1",

        companyId = 1,

        roles = "",
        timezone = "",

        phone = "",
        notes = "",
        signInStatusId = "2",
        signInStatusTime = "",
        reviewStatus = "allow",
        settings = "{\"whats_new_viewed_at\":\"2020-10-15 22:49:57\",\"employee_remote\":1,\"employee_remote_follow\":true}",
        remote = "0"

      ),
      company = Company(
        1,
        "Mock Company",
        "1",
        "de500375-0705-4238-85ba-f7f5f3972a02",
        true,

        true,
        "near",
        "far",
        true,
        true,
        true,
        false,
        true,
        false)
    )

  }
}
