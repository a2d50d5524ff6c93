/*
 * Forwards a no-argument click to the view model's onScanQRCodeClick.
 */
package com.evneto.mobile.ui.searchlocation

internal class ScanQrCodeReference(
    private val model: SearchLocationViewModel,
) : () -> Unit {

    override fun invoke() {
        model.onScanQRCodeClick()
    }
}
