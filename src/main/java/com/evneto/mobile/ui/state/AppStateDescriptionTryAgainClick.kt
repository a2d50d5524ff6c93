/*
 * Click handler that records a try-again label with SentryUtils under last.event, then navigates
 * back through the view model.
 */
package com.evneto.mobile.ui.state

import com.evneto.mobile.utils.SentryUtils

internal class AppStateDescriptionTryAgainClick(private val appStateViewModel: AppStateViewModel) : () -> Unit {
    override fun invoke() {
        SentryUtils.setExtra(
            "last.event",
            AppStateFragment::class.simpleName + " tryAgain.onClick",
        )
        appStateViewModel.navigateBack()
    }
}
