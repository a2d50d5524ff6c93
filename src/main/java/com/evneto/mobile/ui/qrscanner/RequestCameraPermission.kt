package com.evneto.mobile.ui.qrscanner

import com.google.accompanist.permissions.PermissionState

internal fun requestCameraPermission(
    cameraPermissionState: PermissionState,
) {
    // Asks only once: nothing happens when permission is already granted or a request was already
    // launched.
    if (!cameraPermissionState.hasPermission && !cameraPermissionState.permissionRequested) {
        cameraPermissionState.launchPermissionRequest()
    }
}
