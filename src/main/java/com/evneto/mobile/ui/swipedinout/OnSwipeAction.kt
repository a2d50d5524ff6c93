package com.evneto.mobile.ui.swipedinout

/**
 * Keeps no state of its own; each call goes to onSwipe.
 */
private class OnSwipeAction(
    private val model: SwipedInOutViewModel,
) : () -> Unit {
    override fun invoke() {
        // Uses the default value of onSwipe's Boolean parameter
        model.onSwipe()
    }
}
