/*
 * Invoking it calls onLocationNameClick on the held SwipedInOutViewModel.
 */
package com.evneto.mobile.ui.swipedinout

class LocationsPopupDescriptionLocationNameClick(private val model: SwipedInOutViewModel) : () -> Unit {
    override fun invoke() {
        model.onLocationNameClick()
    }
}
