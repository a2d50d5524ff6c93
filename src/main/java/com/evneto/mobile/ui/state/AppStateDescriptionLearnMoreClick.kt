/*
 * Click handler that sends a learn-more label to SentryUtils.setExtra under last.event, then calls
 * the view model's onLearnMoreClick.
 */
package com.evneto.mobile.ui.state

import com.evneto.mobile.utils.SentryUtils

internal class AppStateDescriptionLearnMoreClick(private val appStateViewModel: AppStateViewModel) : () -> Unit {
    override fun invoke() {
        SentryUtils.setExtra(
            "last.event",
            AppStateFragment::class.simpleName + " learnMoreButton.onClick",
        )
        appStateViewModel.onLearnMoreClick()
    }
}
