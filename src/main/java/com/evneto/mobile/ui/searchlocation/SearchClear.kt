/*
 * Empties the shared text state, then reports the empty string to the search-term callback.
 */
package com.evneto.mobile.ui.searchlocation

import androidx.compose.runtime.MutableState

internal class SearchClear(
    private val textValue: MutableState<String>,
    private val onSearchTermChanged: (String) -> Unit,
) : () -> Unit {

    override fun invoke() {
        textValue.value = ""
        onSearchTermChanged(textValue.value)
    }
}
