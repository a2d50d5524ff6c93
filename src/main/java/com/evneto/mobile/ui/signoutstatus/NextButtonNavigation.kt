/*
 * Wraps the navigation callback as a no-argument action that reports NextButton with status index
 * -1.
 */
package com.evneto.mobile.ui.signoutstatus

internal class NextButtonNavigation(
    private val goToTimeReturningScreen: (SignOutStatusViewModel.NextScreenFlow, Int) -> Unit
): () -> Unit {
    override fun invoke() {
        goToTimeReturningScreen(SignOutStatusViewModel.NextScreenFlow.NextButton, -1)
    }
}
