/*
 * Forwards each query string unchanged to the view model's onSearchQueryChange.
 */
package com.evneto.mobile.ui.searchlocation

internal class SearchQueryChangeReference(
    private val model: SearchLocationViewModel,
) : (String) -> Unit {

    override fun invoke(query: String) {
        model.onSearchQueryChange(query)
    }
}
