/*
 * A callback that takes a barcode string and always ignores it.
 */
package com.evneto.mobile.ui.qrscanner

internal object QRScannerPreviewIgnoreText : (String) -> Unit {
    override fun invoke(barcode: String) = Unit
}
