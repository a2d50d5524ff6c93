/*
 * Wraps the view model's onBeaconInfoPopupClick as a no-argument callback.
 */
package com.evneto.mobile.ui.swipedinout

private class OnBeaconInfoPopupClickAction(
    private val model: SwipedInOutViewModel,
) : () -> Unit {
    override fun invoke() {
        model.onBeaconInfoPopupClick()
    }
}
