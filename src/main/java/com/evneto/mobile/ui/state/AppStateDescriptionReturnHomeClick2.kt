/*
 * File-private handler with the same steps as the return-home one: a last.event label, then
 * popBackstackAfterDelay with zero delay.
 */
package com.evneto.mobile.ui.state

import com.evneto.mobile.utils.SentryUtils

private class AppStateDescriptionReturnHomeClick2(private val appStateViewModel: AppStateViewModel) : () -> Unit {
    override fun invoke() {
        SentryUtils.setExtra(
            "last.event",
            AppStateFragment::class.simpleName + " returnToHomeScreen.onClick",
        )
        appStateViewModel.popBackstackAfterDelay(0L)
    }
}
