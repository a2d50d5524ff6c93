package com.evneto.mobile.ui.swipedinout

import androidx.compose.material.SwipeableState

// Moves the button back to the start anchor if it rests on the end anchor.
suspend fun swipeButtonSnapBack(swipeableState: SwipeableState<Int>) {
    // Only the end anchor (1) is reset; snapTo jumps without animating.
    if (swipeableState.currentValue == 1) {
        swipeableState.snapTo(0)
    }
}
