/*
 * Function object that passes each call unchanged to the wrapped callback.
 */
package com.evneto.mobile.ui.swipedinout

class BeaconPopupClickAction(
    private val onBeaconInfoPopupClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onBeaconInfoPopupClick()
    }
}
