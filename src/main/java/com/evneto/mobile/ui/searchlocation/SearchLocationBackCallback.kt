package com.evneto.mobile.ui.searchlocation

import androidx.activity.OnBackPressedCallback

/**
 * Back press callback that swallows every back press.
 */
class SearchLocationBackCallback internal constructor() : OnBackPressedCallback(true) {
  /**
   * Enabled from construction, so every back press stops here while it is registered.
   */
  override fun handleOnBackPressed() {
    // Intentionally does nothing so the back press is consumed.
  }
}
