/*
 * Forwards each camera permission result, granted or not, to the view model so it can update its
 * permission state.
 */
package com.evneto.mobile.ui.qrscanner

internal class UpdateCameraPermissionsAction(
    private val model: QRScannerViewModel,
) : (Boolean) -> Unit {
    override fun invoke(isCameraPermissionGranted: Boolean) {
        model.updateCameraPermissionsState(isCameraPermissionGranted)
    }
}
