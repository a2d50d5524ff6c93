/*
 * Holds a verification result whose location, qrType and verified fields are nullable. Its
 * companion builds three fixed instances, each with an empty contactlessUrl, which the response
 * type's companion embeds.
 */
package com.evneto.mobile.data.entities.responses

data class LocationVerificationData(
    val contactlessUrl: String,
    val location: VerificationLocation?,
    val qrType: String?,
    val verified: Boolean?
) {
    companion object {
        /**
         * Every nullable field is null here, so readers must handle an absent location, qrType and
         * verified.
         */
        fun mockNotTheSameCompany() = LocationVerificationData(
            contactlessUrl = "",
            location = null,
            qrType = null,
            verified = null
        )
        fun mockSameCompany_CurrentLocation() = LocationVerificationData(
            contactlessUrl = "",
            location = VerificationLocation.mockCurrentLocationPK(),
            qrType = "static",
            verified = true
        )
        /**
         * Differs from the previous instance only in the location taken from VerificationLocation.
         */
        fun mockSameCompany_CompanyOtherLocation() = LocationVerificationData(
            contactlessUrl = "",
            location = VerificationLocation.mockCompanyOtherLocationPK(),
            qrType = "static",
            verified = true
        )
    }
}
