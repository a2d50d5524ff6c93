package com.evneto.mobile.ui.qrscanner

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.shouldShowRationale

@OptIn(ExperimentalPermissionsApi::class)
internal fun requestCameraPermission(
    cameraPermissionState: PermissionState,
) {
    // Asks only once: nothing happens when permission is already granted or a request was already
    // turned down (the system then wants a rationale shown instead).
    if (!cameraPermissionState.status.isGranted && !cameraPermissionState.status.shouldShowRationale) {
        cameraPermissionState.launchPermissionRequest()
    }
}
