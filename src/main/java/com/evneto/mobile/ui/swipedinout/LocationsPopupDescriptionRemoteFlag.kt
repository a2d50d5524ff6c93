/*
 * Invoking it calls onSetRemoteFlag on the held SwipedInOutViewModel, taking no arguments.
 */
package com.evneto.mobile.ui.swipedinout

class LocationsPopupDescriptionRemoteFlag(private val model: SwipedInOutViewModel) : () -> Unit {
    override fun invoke() {
        model.onSetRemoteFlag()
    }
}
