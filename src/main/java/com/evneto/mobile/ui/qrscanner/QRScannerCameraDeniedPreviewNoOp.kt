/*
 * A callback without arguments whose call has no effect at all.
 */
package com.evneto.mobile.ui.qrscanner

internal object QRScannerCameraDeniedPreviewNoOp : () -> Unit {
    override fun invoke() = Unit
}
