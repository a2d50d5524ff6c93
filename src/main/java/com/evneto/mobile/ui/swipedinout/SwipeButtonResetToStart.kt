package com.evneto.mobile.ui.swipedinout

import androidx.compose.material.SwipeableState

suspend fun swipeButtonResetToStart(swipeableState: SwipeableState<Int>) {
    // Unlike swipeButtonSnapBack, this always snaps to 0 without animating.
    swipeableState.snapTo(0)
}
