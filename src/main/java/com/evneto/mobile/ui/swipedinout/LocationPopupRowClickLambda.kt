/*
 * Forwards every invoke to the constructor's no-argument callback, adding no logic.
 */
package com.evneto.mobile.ui.swipedinout

class LocationPopupRowClickLambda(private val onPopupRowClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onPopupRowClick()
    }
}
