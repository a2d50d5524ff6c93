/*
 * Invoking it calls onDefaultLocationsClick on the held SwipedInOutViewModel.
 */
package com.evneto.mobile.ui.swipedinout

class LocationsPopupDescriptionDefaultLocationsClick(private val model: SwipedInOutViewModel) : () -> Unit {
    override fun invoke() {
        model.onDefaultLocationsClick()
    }
}
