/*
 * Wraps the navigation callback as a no-argument action that reports SkipButton with status index
 * -1, where NextButtonNavigation reports NextButton.
 */
package com.evneto.mobile.ui.signoutstatus

internal class SkipButtonNavigation(
    private val goToTimeReturningScreen: (
        navigationDirection: SignOutStatusViewModel.NextScreenFlow,
        statusTypeIndex: Int
    ) -> Unit
): () -> Unit {
    override fun invoke() {
        goToTimeReturningScreen(SignOutStatusViewModel.NextScreenFlow.SkipButton, -1)
    }
}
