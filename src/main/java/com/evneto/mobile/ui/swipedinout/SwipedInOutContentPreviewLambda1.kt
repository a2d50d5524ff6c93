/*
 * Supplies a no-argument callback that does nothing, as one shared, stateless instance.
 */
package com.evneto.mobile.ui.swipedinout

internal data object SwipedInOutContentPreviewLambda1 : Function0<Unit> {
    override fun invoke() { }
}
