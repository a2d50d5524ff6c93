/*
 * Click handler that calls onSwipe only when enabled was true when it was built.
 */
package com.evneto.mobile.ui.swipedinout

class SwipeClickAction(
    private val enabled: Boolean,
    private val onSwipe: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (enabled) {
            onSwipe()
        }
    }
}
