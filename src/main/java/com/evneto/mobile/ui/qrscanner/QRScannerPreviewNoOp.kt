/*
 * A callback without arguments; calling it has no effect at all.
 */
package com.evneto.mobile.ui.qrscanner

internal object QRScannerPreviewNoOp : () -> Unit {
    override fun invoke() = Unit
}
