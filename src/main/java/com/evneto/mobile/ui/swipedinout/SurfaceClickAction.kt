/*
 * Passes each call straight to onBeaconInfoPopupClick; SurfaceClickableModifier uses it.
 */
package com.evneto.mobile.ui.swipedinout

class SurfaceClickAction(
    private val onBeaconInfoPopupClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onBeaconInfoPopupClick()
    }
}
