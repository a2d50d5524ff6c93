/*
 * Stops the beacon service, then navigates to the start destination; it sets no last.event extra.
 */
package com.evneto.mobile.ui.state

internal class AppStateDescriptionStopBeaconClick(private val appStateViewModel: AppStateViewModel) : () -> Unit {
    override fun invoke() {
        appStateViewModel.stopBeaconService()
        appStateViewModel.navigateToStartDestination()
    }
}
