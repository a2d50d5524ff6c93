/*
 * A function object that passes each scanned barcode string to the view model.
 */
package com.evneto.mobile.ui.qrscanner

internal class ProcessBarcodeAction(
    private val model: QRScannerViewModel,
) : (String) -> Unit {
    override fun invoke(barcode: String) {
        model.processBarcode(barcode)
    }
}
