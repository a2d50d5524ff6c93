package com.evneto.mobile.ui.swipedinout

import com.evneto.mobile.data.local.Location
import com.evneto.mobile.data.local.LocationsWithBeaconsAndRoamingHistory
import com.evneto.mobile.data.local.UserAndCompany

internal class LocationInRangePopupDataMapper {
    suspend operator fun invoke(
        data: List<LocationsWithBeaconsAndRoamingHistory>,
        user: UserAndCompany,
        availableLocations: List<Location>
    ): LocationsPopupState {
        // A missing location name becomes an empty string, so the popup state never holds null.
        val name = user.user.locationName ?: ""

        // Check if current location is in range
        val locationInRange = data.any {
            // A row for the current location counts only if it has a beacon with a non-null RSSI.
            // A row without a beacon never counts.
            it.location.pk == user.user.locationPk && it.beacon?.beaconRssi != null
        }

        // Filter to get other locations (excluding current location)
        val otherLocations = data.filter { it.location.pk != user.user.locationPk }

        // Remote enabled for the company or the user, and movements enabled for the company
        val shouldShowLocationOption =
            (user.company.remote_enabled || user.user.remoteEnabled()) && user.company.movements_enabled

        // Roaming needs more than one location and roaming enabled for the company
        val shouldShowRoamsWizard =
            (availableLocations.size > 1) && user.company.movement_roaming_enabled

        return LocationsPopupState(
            name,
            locationInRange,
            otherLocations,
            shouldShowLocationOption,
            shouldShowRoamsWizard
        )
    }
}
