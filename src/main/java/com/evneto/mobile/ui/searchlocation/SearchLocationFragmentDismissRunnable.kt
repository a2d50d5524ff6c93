/*
 * Pops the search screen off the navigation stack, first storing a true "workingRemotelySelected"
 * flag in the previous entry's saved state when the dismiss event asks for it.
 */
package com.evneto.mobile.ui.searchlocation

import com.evneto.mobile.ui.searchlocation.SearchLocationViewModel.SearchLocationEvent
import com.evneto.mobile.utils.findNavControllerSafely

internal class SearchLocationFragmentDismissRunnable(
  private val event: SearchLocationEvent,
  private val fragment: SearchLocationFragment
) : Runnable {
  public override fun run() {
    // The cast requires a DismissSearch event; any other type throws.
    if ((event as SearchLocationEvent.DismissSearch).workingRemotelySelected) {
      fragment.findNavControllerSafely()?.previousBackStackEntry?.savedStateHandle?.set("workingRemotelySelected",
          event.workingRemotelySelected)
      fragment.findNavControllerSafely()?.popBackStack()
    } else {
      fragment.findNavControllerSafely()?.popBackStack()
    }
  }
}
