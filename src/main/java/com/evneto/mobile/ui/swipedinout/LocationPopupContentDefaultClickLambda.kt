/*
 * Function object that forwards each invoke to the wrapped no-argument callback.
 */
package com.evneto.mobile.ui.swipedinout

class LocationPopupContentDefaultClickLambda(private val onPopupDefaultLocationClick: () -> Unit) :
    () -> Unit {
    override fun invoke() {
        onPopupDefaultLocationClick()
    }
}
