/*
 * Another stateless singleton no-argument function whose invoke does nothing at all.
 */
package com.evneto.mobile.ui.swipedinout

object LocationsPopupPreviewFourthLambda : () -> Unit {
    override fun invoke() {}
}
