/*
 * Stateless singleton no-argument function; invoking it has no effect.
 */
package com.evneto.mobile.ui.swipedinout

object LocationsPopupPreviewEmptyLambda : () -> Unit {
    override fun invoke() {}
}
