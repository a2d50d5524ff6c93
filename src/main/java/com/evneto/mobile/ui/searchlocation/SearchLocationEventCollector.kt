package com.evneto.mobile.ui.searchlocation

import android.os.Handler
import android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
import com.evneto.mobile.R
import com.evneto.mobile.ui.searchlocation.SearchLocationViewModel.SearchLocationEvent
import com.evneto.mobile.utils.defaultAnimations
import com.evneto.mobile.utils.findNavControllerSafely
import com.evneto.mobile.utils.navigateSafe
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector that reacts to [SearchLocationViewModel.SearchLocationEvent] emissions.
 *
 * Handles all five event types:
 *
 * - [SearchLocationEvent.DismissSearch] — posts a delayed runnable that pops the back stack
 *   (or sets the `workingRemotelySelected` flag in the previous entry before popping).
 * - [SearchLocationEvent.NavigateToAppStatus] — clears the `FLAG_NOT_TOUCHABLE` window flag, pops the back stack if
 *   requested, then navigates to `appStateFragment`.
 * - [SearchLocationEvent.LocationChanged] — re-registers geofences, clears the touch-block flag, pops the back
 *   stack if requested, then navigates to `appStateFragment`.
 * - [SearchLocationEvent.NavigateToQRCodeScanner] — navigates to the QR scanner via `action_searchLocationFragment_to_QRScannerFragment`.
 * - [SearchLocationEvent.CancelTouchEvents] — installs a consuming back callback and sets `FLAG_NOT_TOUCHABLE`
 *   to block touch events.
 */
class SearchLocationEventCollector(
  private val fragment: SearchLocationFragment,
) : FlowCollector<SearchLocationEvent> {
  /**
   * Event types not matched below are ignored.
   */
  public override suspend fun emit(value: SearchLocationEvent) {
    if (value is SearchLocationEvent.CancelTouchEvents) {
      // Bound to the view lifecycle owner, so the callback is removed when the view is destroyed.
      fragment.onBackPressedCallback = SearchLocationBackCallback()
      fragment.onBackPressedCallback?.let {
        fragment.requireActivity().onBackPressedDispatcher.addCallback(fragment.viewLifecycleOwner, it)
      }
      // Blocks touches on the whole activity window. In this collector it is cleared only by
      // NavigateToAppStatus and LocationChanged, not by DismissSearch.
      fragment.requireActivity().window.setFlags(FLAG_NOT_TOUCHABLE, FLAG_NOT_TOUCHABLE)
    } else if (value is SearchLocationEvent.DismissSearch) {
      // The pop runs on the main looper 100 ms after emit returns; emit does not wait for it.
      Handler(fragment.requireContext().mainLooper).postDelayed(SearchLocationFragmentDismissRunnable(value,
          fragment), 100L)
    } else if (value is SearchLocationEvent.NavigateToAppStatus) {
      // Touch is restored before navigating, so the next screen receives touches.
      fragment.requireActivity().window.clearFlags(FLAG_NOT_TOUCHABLE)
      // Popping first removes this screen before appStateFragment is pushed.
      if (value.popBackStack)
          fragment.findNavControllerSafely()?.popBackStack()
      fragment.navigateSafe(R.id.appStateFragment, value.args, defaultAnimations)
    } else if (value is SearchLocationEvent.LocationChanged) {
      // Geofences are updated before touch is restored and navigation happens.
      fragment.registerOrUpdateGeofences()
      fragment.requireActivity().window.clearFlags(FLAG_NOT_TOUCHABLE)
      if (value.popBackStack)
          fragment.findNavControllerSafely()?.popBackStack()
      fragment.navigateSafe(R.id.appStateFragment, value.args, defaultAnimations)
    } else if (value == SearchLocationEvent.NavigateToQRCodeScanner) {
      fragment.navigateSafe(R.id.action_searchLocationFragment_to_QRScannerFragment, null,
          defaultAnimations)
    }
  }
}
