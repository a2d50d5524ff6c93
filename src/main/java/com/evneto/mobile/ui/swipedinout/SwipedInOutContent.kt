package com.evneto.mobile.ui.swipedinout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue

private class SwipedInOutContent(
    private val fragment: SwipedInOutFragment,
) {
    @Composable
    fun Content() {
        fragment.SwipedInOutDescription(viewModel = fragment.viewModel)

        fragment.LocationsPopupDescription(viewModel = fragment.viewModel)

        // Until scannedQRUrl first emits, QRCodeProcessing receives an empty string as the URL.
        val url by fragment.viewModel.scannedQRUrl.collectAsState(initial = "")

        fragment.QRCodeProcessing(
            url = url,
            isPopupVisible = fragment.viewModel.processingQRPopupVisible.value,
        )
    }
}
