/*
 * Invoking it calls onLocationSearchClick on the held SwipedInOutViewModel.
 */
package com.evneto.mobile.ui.swipedinout

class LocationsPopupDescriptionSearchClick(private val model: SwipedInOutViewModel) : () -> Unit {
    override fun invoke() {
        model.onLocationSearchClick()
    }
}
