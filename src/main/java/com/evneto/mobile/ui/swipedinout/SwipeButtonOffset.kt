package com.evneto.mobile.ui.swipedinout

import androidx.compose.material.SwipeableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

fun swipeButtonOffset(swipeableState: SwipeableState<Int>): (Density) -> IntOffset {
    // Offset is read each time the lambda runs; vertical stays 0.
    return { IntOffset(swipeableState.offset.value.roundToInt(), 0) }
}
