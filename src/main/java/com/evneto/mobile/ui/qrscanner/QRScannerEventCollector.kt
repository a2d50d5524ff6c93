/*
 * Turns QR scanner events into navigation on the given fragment: going back, opening employee
 * questions, the app status screen or a browser.
 */
package com.evneto.mobile.ui.qrscanner

import androidx.core.os.bundleOf
import com.evneto.mobile.R
import com.evneto.mobile.utils.defaultAnimations
import com.evneto.mobile.utils.findNavControllerSafely
import com.evneto.mobile.utils.navigateSafe
import kotlinx.coroutines.flow.FlowCollector

class QRScannerEventCollector(private val fragment: QRScannerFragment) : FlowCollector<QRScannerViewModel.QRScannerEvent> {
    override suspend fun emit(value: QRScannerViewModel.QRScannerEvent) {
        // Any event type not matched below is ignored by the else branch.
        when(value) {
            is QRScannerViewModel.QRScannerEvent.OnBack -> fragment.findNavControllerSafely()?.popBackStack()
            is QRScannerViewModel.QRScannerEvent.NavigateToEmployeeQuestions -> fragment.navigateSafe(
                R.id.action_QRScannerFragment_to_employeeQuestionsFragment,
                null,
                defaultAnimations
            )
            is QRScannerViewModel.QRScannerEvent.NavigateToAppStatus -> {
                // When popBackStack is set, the current destination is popped first, so the status
                // screen takes its place instead of stacking above it.
                if(value.popBackStack) fragment.findNavControllerSafely()?.popBackStack()
                fragment.navigateSafe(R.id.appStateFragment, value.args, defaultAnimations)
            }
            is QRScannerViewModel.QRScannerEvent.NavigateToBrowser -> {
                // The URL travels in the arguments bundle under the key "url".
                fragment.navigateSafe(R.id.action_QRScannerFragment_to_browserFragment, bundleOf("url" to value.url), defaultAnimations)
            }
            else -> {}
        }
    }
}
