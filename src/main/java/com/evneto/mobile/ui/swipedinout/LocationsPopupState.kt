/*
 * Holds the values a locations popup shows (default location name and beacon state, in-range
 * locations, remote and roaming flags), with two factories for fixed sample instances.
 */
package com.evneto.mobile.ui.swipedinout

import com.evneto.mobile.data.local.LocationsWithBeaconsAndRoamingHistory

data class LocationsPopupState(
  val defaultLocationName: String,
  val defaultLocationBeaconInRange: Boolean,
  val locationsInRange: List<LocationsWithBeaconsAndRoamingHistory>,
  val remoteEnabled: Boolean,
  val roamingEnabled: Boolean
) {
  /**
   * Both factories build a new instance with an empty locationsInRange; mockPreview differs from
   * mockDefault only in its default location name and in setting all three flags true.
   */
  companion object {
    /**
     * Create a mock default `LocationsPopupState` object.
     */
    fun mockDefault(): LocationsPopupState = LocationsPopupState(
      defaultLocationName = "",
      defaultLocationBeaconInRange = false,
      locationsInRange = emptyList(),
      remoteEnabled = false,
      roamingEnabled = false
    )

    /**
     * Create a mock `LocationsPopupState` object suitable for previews.
     */
    fun mockPreview(): LocationsPopupState = LocationsPopupState(
      defaultLocationName = "Auckland Office",
      defaultLocationBeaconInRange = true,
      locationsInRange = emptyList(),
      remoteEnabled = true,
      roamingEnabled = true
    )
  }
}
