/*
 * Receives the view model's one-off SwipedInOutEvent values and turns each into a UI action on the
 * held fragment: navigating to another destination, showing the consent prompt, starting Bluetooth
 * scanning or refreshing geofences. The fragment is kept for the collector's lifetime and must
 * still be attached to an activity when events arrive, since several branches call
 * requireActivity. Most navigation branches first hide the snackbar.
 */
package com.evneto.mobile.ui.swipedinout

import android.view.WindowManager
import androidx.core.os.bundleOf
import com.evneto.mobile.R
import com.evneto.mobile.ui.MainActivity
import com.evneto.mobile.utils.defaultAnimations
import com.evneto.mobile.utils.navigateSafe
import kotlinx.coroutines.flow.FlowCollector

internal class SwipedInOutEventCollector(
    private val fragment: SwipedInOutFragment,
) : FlowCollector<SwipedInOutViewModel.SwipedInOutEvent> {

    /**
     * Every branch that casts activity requires the fragment to be hosted in
     * MainActivity. Otherwise the cast throws.
     */
    override suspend fun emit(value: SwipedInOutViewModel.SwipedInOutEvent) {
        when (value) {
            is SwipedInOutViewModel.SwipedInOutEvent.NavigateToAppStatus -> {
                (fragment.activity as MainActivity).hideSnackbar()
                // Clears the not-touchable window flag before navigating; if it had been set, the
                // next screen would otherwise stay unresponsive to touch.
                fragment.requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                // The event's args go to the app state destination unchanged, with the shared
                // default animations.
                fragment.navigateSafe(
                    R.id.appStateFragment,
                    value.args,
                    navOptions = defaultAnimations,
                )
            }

            is SwipedInOutViewModel.SwipedInOutEvent.NavigateToSignOut -> {
                (fragment.activity as MainActivity).hideSnackbar()
                // Sign out needs no arguments, so the bundle is null.
                fragment.navigateSafe(
                    R.id.action_swipedInOutFragment_to_signOutStatusMessageFragment,
                    null,
                )
            }

            is SwipedInOutViewModel.SwipedInOutEvent.NavigateToEmployeeQuestions -> {
                (fragment.activity as MainActivity).hideSnackbar()
                // The flag is passed under the key remoteSelected, which the destination must read
                // with the same key.
                fragment.navigateSafe(
                    R.id.action_swipedInOutFragment_to_employeeQuestionsFragment,
                    bundleOf("remoteSelected" to value.remoteSelected),
                )
            }

            is SwipedInOutViewModel.SwipedInOutEvent.ShowUserLocationSharingPopup -> {
                // Consent UI is left to the fragment, and unlike the navigation branches this one
                // does not hide the snackbar.
                fragment.showConsent()
            }

            is SwipedInOutViewModel.SwipedInOutEvent.StartBluetoothScanning -> {
                (fragment.activity as MainActivity).startBluetoothScanning()
            }

            is SwipedInOutViewModel.SwipedInOutEvent.NavigateToLocationSearch -> {
                (fragment.activity as MainActivity).hideSnackbar()
                fragment.navigateSafe(R.id.action_swipedInOutFragment_to_searchLocationFragment, null)
            }

            is SwipedInOutViewModel.SwipedInOutEvent.LocationChanged -> {
                // Geofences are registered or updated first. The same flag clearing and app state
                // navigation as NavigateToAppStatus follow, but the snackbar is not hidden.
                fragment.registerOrUpdateGeofences()

                fragment.requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                fragment.navigateSafe(
                    R.id.appStateFragment,
                    value.args,
                    navOptions = defaultAnimations,
                )
            }

            is SwipedInOutViewModel.SwipedInOutEvent.NavigateToBrowser -> {
                // The URL is passed under the key url for the web view destination.
                fragment.navigateSafe(R.id.action_swipedInOutFragment_to_webViewFragment, bundleOf("url" to value.url))
            }

            is SwipedInOutViewModel.SwipedInOutEvent.NavigateToQrScanner -> {
                // Uses default animations and no arguments, and neither hides the snackbar nor
                // changes window flags.
                fragment.navigateSafe(
                    R.id.action_swipedInOutFragment_to_QRScannerFragment,
                    null,
                    navOptions = defaultAnimations,
                )
            }
        }
    }
}
