/*
 * A callback that takes a permanently-denied flag and does nothing with it.
 */
package com.evneto.mobile.ui.qrscanner

internal object QRScannerCameraDeniedPreviewIgnoreFlag : (Boolean) -> Unit {
    override fun invoke(permanentlyDenied: Boolean) = Unit
}
