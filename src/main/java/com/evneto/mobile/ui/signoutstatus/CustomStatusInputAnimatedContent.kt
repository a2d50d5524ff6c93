/*
 * Adapts the custom-status input screen to a composable lambda that takes an
 * AnimatedVisibilityScope. It forwards the stored state and callbacks to CustomStatusInputContent.
 */
package com.evneto.mobile.ui.signoutstatus

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

private class CustomStatusInputAnimatedContent(
    private val includeInDefaultList: Boolean,
    private val newCustomStatus: String,
    private val onCustomStatusChange: (String) -> Unit,
    private val onIncludeInDefaultListCheckChanged: (Boolean) -> Unit,
    private val goToTimeReturningScreen: (SignOutStatusViewModel.NextScreenFlow, Int) -> Unit
): @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // The next action is remembered with goToTimeReturningScreen as its key, so the same
        // lambda survives recomposition until that callback changes. It always reports NextButton
        // with index -1.
        CustomStatusInputContent(
            includeInDefaultList,
            newCustomStatus,
            onCustomStatusChange,
            onIncludeInDefaultListCheckChanged,
            remember(goToTimeReturningScreen) { { goToTimeReturningScreen(SignOutStatusViewModel.NextScreenFlow.NextButton, -1) } }
        )
    }
}
