/*
 * Runs the given non-suspending animation callback once and returns without suspending.
 */
package com.evneto.mobile.ui.swipedinout

suspend fun swipedInOutContentBubble(performBubbleAnimation: () -> Unit) {
    performBubbleAnimation.invoke()
}
