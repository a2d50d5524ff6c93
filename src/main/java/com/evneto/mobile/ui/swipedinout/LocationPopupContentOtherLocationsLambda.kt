/*
 * Each invoke calls the callback supplied at construction once, adding nothing.
 */
package com.evneto.mobile.ui.swipedinout

class LocationPopupContentOtherLocationsLambda(private val onPopupOtherLocationsClick: () -> Unit) :
    () -> Unit {
    override fun invoke() {
        onPopupOtherLocationsClick()
    }
}
