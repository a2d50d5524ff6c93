/*
 * Shows a 20 dp clear icon as the search field's trailing element only while the shared text state
 * is non-empty, and clicking it runs a SearchClear built from that state and the change callback.
 */
package com.evneto.mobile.ui.searchlocation

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.evneto.mobile.R

/**
 * Trailing icon of the search field: a clear button that is shown only while the search text
 * is not empty.
 */
internal class SearchFieldClearIcon(
    private val textValue: MutableState<String>,
    private val onSearchTermChanged: (String) -> Unit,
) {
  @Composable
  operator fun invoke() {
    // When the text is empty, nothing is composed, so there is nothing to click.
    if (!textValue.value.isEmpty()) {
      Image(painterResource(R.drawable.ic_cancel_grey),
          stringResource(R.string.content_description_clear_roaming_location_search), modifier =
          Modifier.requiredSize(20.dp)
          .clickable(onClick = remember(textValue, onSearchTermChanged) {
            // Keyed on both state and callback, remember keeps one click handler across
            // recompositions until either changes.
            SearchClear(textValue, onSearchTermChanged)
          }))
    }
  }
}
