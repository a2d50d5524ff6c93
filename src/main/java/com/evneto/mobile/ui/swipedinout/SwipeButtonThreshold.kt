package com.evneto.mobile.ui.swipedinout

import androidx.compose.material.FractionalThreshold
import androidx.compose.material.ThresholdConfig

object SwipeButtonThreshold: (Int, Int) -> ThresholdConfig {
    override fun invoke(p1: Int, p2: Int): ThresholdConfig {
        // Ignores both anchors: a 10% drag, e.g. 30px of 300px, settles it.
        return FractionalThreshold(0.1f)
    }
}
