package com.evneto.mobile.ui.searchlocation

import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi

/**
 * Compose content that renders the fragment's location search description for its view model.
 */
internal class SearchLocationDescriptionContent(
  private val fragment: SearchLocationFragment,
) {
  @Composable
  @ExperimentalComposeUiApi
  public operator fun invoke() {
    // Reads viewModel from the fragment on every composition.
    fragment.LocationSearchDescription(fragment.viewModel)
  }
}
