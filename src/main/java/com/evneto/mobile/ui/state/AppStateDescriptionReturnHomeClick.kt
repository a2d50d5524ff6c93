/*
 * Click handler that records a return-home label with SentryUtils under last.event, then pops the
 * back stack with zero delay.
 */
package com.evneto.mobile.ui.state

import com.evneto.mobile.utils.SentryUtils

internal class AppStateDescriptionReturnHomeClick(private val appStateViewModel: AppStateViewModel) : () -> Unit {
    override fun invoke() {
        SentryUtils.setExtra(
            "last.event",
            AppStateFragment::class.simpleName + " returnToHomeScreen.onClick",
        )
        appStateViewModel.popBackstackAfterDelay(0L)
    }
}
