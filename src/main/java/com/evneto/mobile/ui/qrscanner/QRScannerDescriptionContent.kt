/*
 * A composable that shows the fragment's QRScannerDescription using the fragment's own view model.
 */
package com.evneto.mobile.ui.qrscanner

import androidx.compose.runtime.Composable

@Composable
internal fun QRScannerDescriptionContent(
    fragment: QRScannerFragment,
) {
    fragment.QRScannerDescription(fragment.viewModel)
}
