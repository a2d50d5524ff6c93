/*
 * Wraps LocationVerificationData in an envelope of code, success and type. The companion's three
 * private builders all use code 200, success true and type "ok", and differ only in the data they
 * embed.
 */
package com.evneto.mobile.data.entities.responses

data class LocationVerificationResponse(
    val code: Int,
    val data: LocationVerificationData,
    val success: Boolean,
    val type: String
) {
    companion object {
        private fun mockNotTheSameCompany() =  LocationVerificationResponse(
            code = 200,
            data = LocationVerificationData.mockNotTheSameCompany(),
            success = true,
            type = "ok"
        )
        private fun mockSameCompany_CurrentLocation() =  LocationVerificationResponse(
            code = 200,
            data = LocationVerificationData.mockSameCompany_CurrentLocation(),
            success = true,
            type = "ok"
        )
        private fun mockSameCompany_CompanyOtherLocation() =  LocationVerificationResponse(
            code = 200,
            data = LocationVerificationData.mockSameCompany_CompanyOtherLocation(),
            success = true,
            type = "ok"
        )
        /**
         * Only public entry point and a getter, so each read builds a new but equal instance; it
         * picks the other-location case.
         */
        val currentMock
            get() = mockSameCompany_CompanyOtherLocation()
    }
}
