/*
 * Wraps the view model's onLocationNameClick as a no-argument callback.
 */
package com.evneto.mobile.ui.swipedinout

private class OnLocationNameClickAction(
    private val model: SwipedInOutViewModel,
) : () -> Unit {
    override fun invoke() {
        model.onLocationNameClick()
    }
}
