/*
 * Each invoke call runs the wrapped callback exactly once, returning nothing.
 */
package com.evneto.mobile.ui.swipedinout

class LocationPopupContentRemotelyLambda(private val onPopupWorkRemotelyClick: () -> Unit) :
    () -> Unit {
    override fun invoke() {
        onPopupWorkRemotelyClick()
    }
}
