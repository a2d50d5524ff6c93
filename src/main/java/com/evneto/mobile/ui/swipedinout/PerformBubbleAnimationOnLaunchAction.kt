/*
 * Wraps the view model's performBubbleAnimationOnLaunch as a no-argument callback to invoke.
 */
package com.evneto.mobile.ui.swipedinout

private class PerformBubbleAnimationOnLaunchAction(
    private val model: SwipedInOutViewModel,
) : () -> Unit {
    override fun invoke() {
        model.performBubbleAnimationOnLaunch()
    }
}
