/*
 * A callback that takes a granted flag and always ignores it.
 */
package com.evneto.mobile.ui.qrscanner

internal object QRScannerPreviewIgnoreFlag : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) = Unit
}
