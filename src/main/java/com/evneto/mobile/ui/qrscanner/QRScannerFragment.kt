/*
 * Shows the QR scanner screen in Compose inside a view-based fragment. onViewCreated sets the
 * Compose content and starts collecting the view model's events with QRScannerEventCollector.
 * QRScannerDescription reads state from the view model and wraps its actions in small function
 * objects before passing them to QRScannerView, which shows either the camera preview or a
 * settings button. Scanned barcodes reach the view model through CameraPreviewFactory and
 * onBarcodeScanned, and the view model's isProcessing state is handed to the preview. aspectRatio
 * picks the CameraX ratio nearest to a given width and height.
 */
package com.evneto.mobile.ui.qrscanner

import android.Manifest
import android.os.Bundle
import android.view.View
import androidx.camera.core.AspectRatio
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.google.android.material.composethemeadapter.MdcTheme
import com.evneto.mobile.R
import com.evneto.mobile.databinding.FragmentQrscannerBinding
import com.evneto.mobile.ui.reusablecomponents.ButtonBlueTextTransparentBackground
import com.evneto.mobile.ui.reusablecomponents.NavigationButtons
import com.evneto.mobile.utils.autoCleared
import dagger.hilt.android.AndroidEntryPoint
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

@AndroidEntryPoint(Fragment::class)
class QRScannerFragment : Hilt_QRScannerFragment(R.layout.fragment_qrscanner) {

    /**
     * autoCleared binds on the first read and drops the binding when the view is destroyed, so
     * binding may only be read while the fragment has a view.
     */
    private val binding: FragmentQrscannerBinding by autoCleared(BindQRScannerBinding)
    internal val viewModel: QRScannerViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The Compose tree is placed in the layout's ComposeView, and this fragment is handed to
        // QRScannerDescriptionContent.
        binding.fragmentQRScannerComposeView.setContent {
            MdcTheme {
                QRScannerDescriptionContent(this)
            }
        }
        // The collector is tied to the view's lifecycle: it is suspended while the view is below
        // STARTED and cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.qRScannerEvent.collect(QRScannerEventCollector(this@QRScannerFragment))
        }
    }

    @Composable
    fun QRScannerDescription(viewModel: QRScannerViewModel) {
        // The status bar takes the surface color, with dark icons only on a light theme so that
        // they stay readable.
        val systemUiController = rememberSystemUiController()
        systemUiController.setStatusBarColor(
            color = MaterialTheme.colors.surface,
            darkIcons = MaterialTheme.colors.isLight,
        )

        // cameraPermissionsEnabled is read through .value here, so this composable recomposes when
        // the view model changes it. isProcessing is passed as the state object itself, so the
        // preview can read it and set it.
        QRScannerView(
            isProcessing = viewModel.isProcessing,
            cameraPermissionsEnabled = viewModel.cameraPermissionsEnabled.value,
            onBackPressed = OnBackPressedAction(viewModel),
            onBarcodeScanned = ProcessBarcodeAction(viewModel),
            onCameraPermissionsUpdated = UpdateCameraPermissionsAction(viewModel),
        )
    }

    /**
     * The camera preview while the camera permission is granted, else a button to the app's
     * settings page where it can be granted.
     */
    @OptIn(ExperimentalPermissionsApi::class)
    @Composable
    fun QRScannerView(
        isProcessing: MutableState<Boolean>,
        cameraPermissionsEnabled: Boolean,
        onBackPressed: () -> Unit,
        onBarcodeScanned: (String) -> Unit,
        onCameraPermissionsUpdated: (Boolean) -> Unit,
    ) {
        val context = LocalContext.current
        val cameraPermissionState = rememberPermissionState(Manifest.permission.CAMERA)
        val hasPermission = cameraPermissionState.status.isGranted
        // Runs once, and again only when the grant changes (such as after a visit to settings).
        LaunchedEffect(hasPermission) {
            // The current grant is reported to the view model before requestCameraPermission runs,
            // so the flag the layout depends on follows the system's permission state.
            onCameraPermissionsUpdated(hasPermission)
            requestCameraPermission(cameraPermissionState)
        }

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Only the cancel button is used: the next button is hidden and disabled, with an
            // empty title and a click that does nothing.
            NavigationButtons(
                nextButtonTitle = "",
                nextButtonEnabled = false,
                nextButtonLoading = false,
                nextButtonVisible = false,
                cancelButtonTitle = stringResource(id = R.string.cancel),
                nextButtonClick = QRScannerViewNoOp,
                cancelButtonClick = QRScannerViewBackPressed(onBackPressed)
            )

            // The choice follows the view model's flag, not hasPermission, so the preview appears
            // only after onCameraPermissionsUpdated has reported the grant.
            if (cameraPermissionsEnabled) {
                // A square preview as wide as the screen.
                val sizeInDp = LocalConfiguration.current.screenWidthDp.dp
                // The preview is built with this pixel size. For example, 411 dp at a density of
                // 2.625 is 1078.875 px, which rounds to 1079.
                val sizeInPx = with(LocalDensity.current) { sizeInDp.roundToPx() }
                // remember keeps one provider future across recompositions, so a new one is not
                // requested on each recomposition.
                val cameraProviderFuture = remember { ProcessCameraProvider.getInstance(context) }
                // The factory gets both the fragment and the view's lifecycle owner, along with
                // the shared isProcessing state and the scan callback.
                AndroidView(
                    factory = CameraPreviewFactory(
                        cameraProviderFuture,
                        this@QRScannerFragment,
                        sizeInPx,
                        viewLifecycleOwner,
                        isProcessing,
                        onBarcodeScanned,
                    ),
                    modifier = Modifier.size(sizeInDp)
                )
            } else {
                // Without the grant, this button opens the app settings. Coming back with the
                // permission granted changes hasPermission, which runs the effect above again.
                ButtonBlueTextTransparentBackground(
                    buttonText = stringResource(id = R.string.enable_camera_access),
                    onClick = OpenAppSettingsAction(context)
                )
            }
        }
    }

    /**
     * The CameraX aspect ratio, 4:3 or 16:9, nearest to width:height.
     */
    fun aspectRatio(width: Int, height: Int): Int {
        // Dividing the longer side by the shorter gives the same ratio in portrait and landscape,
        // never below 1. For example, 1080×1920 gives 1.778, which is 0.444 from 4:3 and 0 from
        // 16:9, so the result is RATIO_16_9. A zero side gives infinity, or NaN for 0×0, and both
        // lead to RATIO_16_9.
        val previewRatio = max(width, height).toDouble() / min(width, height)
        // The two ratios meet at about 1.556; at or below that, 4:3 is chosen, because a tie goes
        // to 4:3 through <=.
        if (abs(previewRatio - RATIO_4_3_VALUE) <= abs(previewRatio - RATIO_16_9_VALUE)) {
            return AspectRatio.RATIO_4_3
        }
        return AspectRatio.RATIO_16_9
    }

    /**
     * Both previews pass callbacks that do nothing and a new isProcessing set to false. This one
     * shows the layout with the camera granted, and the next shows the settings button.
     */
    @Preview
    @Composable
    fun QRScannerPreview() {
        MdcTheme {
            QRScannerView(remember { mutableStateOf(false) }, true, QRScannerPreviewNoOp, QRScannerPreviewIgnoreText, QRScannerPreviewIgnoreFlag)
        }
    }

    @Preview
    @Composable
    fun QRScannerCameraDeniedPreview() {
        MdcTheme {
            QRScannerView(remember { mutableStateOf(false) }, false, QRScannerCameraDeniedPreviewNoOp, QRScannerCameraDeniedPreviewIgnoreText, QRScannerCameraDeniedPreviewIgnoreFlag)
        }
    }

    companion object {
        private const val RATIO_4_3_VALUE = 4.0 / 3.0
        private const val RATIO_16_9_VALUE = 16.0 / 9.0
    }
}
