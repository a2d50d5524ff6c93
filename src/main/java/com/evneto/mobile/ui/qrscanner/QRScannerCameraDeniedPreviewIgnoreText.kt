/*
 * A text callback that takes any string and does nothing with it.
 */
package com.evneto.mobile.ui.qrscanner

internal object QRScannerCameraDeniedPreviewIgnoreText : (String) -> Unit {
    override fun invoke(text: String) = Unit
}
