/*
 * Passes pk and index unchanged to the held view model's onUpdateLocation.
 */
package com.evneto.mobile.ui.swipedinout

class LocationsPopupDescriptionUpdateLocation(private val model: SwipedInOutViewModel) :
    (String, Int) -> Unit {
    override fun invoke(pk: String, index: Int) {
        model.onUpdateLocation(pk, index)
    }
}
