/*
 * A callback without arguments that does nothing when it is called.
 */
package com.evneto.mobile.ui.qrscanner

internal object QRScannerViewNoOp : () -> Unit {
    override fun invoke() = Unit
}
