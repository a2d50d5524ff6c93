/*
 * Wraps a back-press lambda so that it can be passed on as a function object.
 */
package com.evneto.mobile.ui.qrscanner

internal class QRScannerViewBackPressed(
    private val onBackPressed: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onBackPressed()
    }
}
