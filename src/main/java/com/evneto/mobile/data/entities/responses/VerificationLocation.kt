/*
 * Wraps a single location id string.
 */
package com.evneto.mobile.data.entities.responses

data class VerificationLocation(
    val id: String
) {
    /**
     * The companion builds instances from fixed literals. Its two factories use different ids, so
     * their results never compare equal.
     */
    companion object {
        fun mockCurrentLocationPK(): VerificationLocation {
            return VerificationLocation("eo6chsej45ko4himnxfdtwni8")
        }

        fun mockCompanyOtherLocationPK(): VerificationLocation {
            return VerificationLocation("4whml3gt99xfhdqdhsehjinsw")
        }
    }
}
