/*
 * Forwards a chosen location's key and list index unchanged to the view model's selection handler.
 */
package com.evneto.mobile.ui.searchlocation

internal class SearchLocationSelectedReference(
    private val model: SearchLocationViewModel,
) : (String, Int) -> Unit {

    override fun invoke(pk: String, index: Int) {
        model.onSearchLocationSelected(pk, index)
    }
}
