/*
 * A function object that forwards a back press to the scanner view model.
 */
package com.evneto.mobile.ui.qrscanner

internal class OnBackPressedAction(
    private val model: QRScannerViewModel,
) : () -> Unit {
    override fun invoke() {
        model.onBackPressed()
    }
}
