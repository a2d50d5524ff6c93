/*
 * Click handler that passes a label naming this click to SentryUtils.setExtra under last.event,
 * then asks the view model to navigate back.
 */
package com.evneto.mobile.ui.state

import com.evneto.mobile.utils.SentryUtils

internal class AppStateDescriptionEnterDifferentEmailClick(private val appStateViewModel: AppStateViewModel) : () -> Unit {
    override fun invoke() {
        SentryUtils.setExtra(
            "last.event",
            AppStateFragment::class.simpleName + " enterADifferentEmailButton.OnClick",
        )
        appStateViewModel.navigateBack()
    }
}
