package com.evneto.mobile.ui.state

import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composer

// Default transition spec of animateFloat: a spring with default parameters, wrapped in a replaceable group.
internal object AppStateContentAnimateFloat : (Transition.Segment<Boolean>, Composer, Int) -> SpringSpec<Float> {
    override fun invoke(segment: Transition.Segment<Boolean>, composer: Composer, changed: Int): SpringSpec<Float> {
        // Each startReplaceableGroup must be closed by endReplaceableGroup before returning, or
        // the composer's group nesting is left unbalanced.
        composer.startReplaceableGroup(-87752119)
        val spec = spring<Float>()
        composer.endReplaceableGroup()
        return spec
    }
}
