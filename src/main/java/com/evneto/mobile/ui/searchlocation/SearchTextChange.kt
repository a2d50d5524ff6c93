/*
 * Stores the typed text in shared state, then passes that same value to the search-term callback.
 */
package com.evneto.mobile.ui.searchlocation

import androidx.compose.runtime.MutableState

internal class SearchTextChange(
    private val textValue: MutableState<String>,
    private val onSearchTermChanged: (String) -> Unit,
) : (String) -> Unit {

    override fun invoke(text: String) {
        textValue.value = text
        onSearchTermChanged(textValue.value)
    }
}
