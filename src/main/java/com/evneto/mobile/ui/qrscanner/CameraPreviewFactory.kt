/*
 * Builds a camera preview view for a context and, once the camera provider future completes, binds
 * the back camera to that preview and to a frame analyzer. The view is returned at once, and all
 * binding happens later in a listener on the main executor. Frames go to the ML Kit barcode client
 * on their own thread. The first value decoded is handed to onBarcodeScanned, and the shared
 * isProcessing state then stops any later result from being handled.
 */
package com.evneto.mobile.ui.qrscanner

import android.content.Context
import android.util.Log
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage
import java.util.concurrent.Executors

internal class CameraPreviewFactory(
    private val cameraProviderFuture: ListenableFuture<ProcessCameraProvider>,
    private val fragment: QRScannerFragment,
    private val sizeInPx: Int,
    private val lifecycleOwner: LifecycleOwner,
    private val isProcessing: MutableState<Boolean>,
    private val onBarcodeScanned: (String) -> Unit,
) : (Context) -> PreviewView {
    override fun invoke(ctx: Context): PreviewView {
        val previewView = PreviewView(ctx)
        // The listener binds use cases, which CameraX expects to happen on the main thread.
        val executor = ContextCompat.getMainExecutor(ctx)
        cameraProviderFuture.addListener(
            {
                // This get does not block, because the listener runs only after the future has
                // completed.
                val cameraProvider = cameraProviderFuture.get()
                val preview = Preview.Builder().build().also {
                    it.setSurfaceProvider(previewView.surfaceProvider)
                }

                val cameraSelector = CameraSelector.Builder()
                    .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                    .build()

                // Frames aim at the ratio fragment.aspectRatio gives for a sizeInPx square.
                // KEEP_ONLY_LATEST drops frames that arrive while one is still in analysis,
                // keeping only the newest.
                val imageAnalysis = ImageAnalysis.Builder()
                    .setTargetAspectRatio(fragment.aspectRatio(sizeInPx, sizeInPx))
                    .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                    .build()

                // A single thread hands frames to the scanner one at a time.
                val qrCodeAnalyzerExecutor = Executors.newSingleThreadExecutor()
                val barcodeScanner = BarcodeScanning.getClient()
                // Both are released with the view they scan for.
                lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) {
                        qrCodeAnalyzerExecutor.shutdown()
                        barcodeScanner.close()
                    }
                })
                imageAnalysis.setAnalyzer(qrCodeAnalyzerExecutor) { imageProxy ->
                    val image =
                        InputImage.fromMediaImage(imageProxy.image!!, imageProxy.imageInfo.rotationDegrees)
                    barcodeScanner.process(image)
                        .addOnSuccessListener { barcodes ->
                            if (barcodes.isNotEmpty() && !isProcessing.value) {
                                // Only the first barcode of a frame is used. Setting the flag
                                // afterwards keeps later frames from reporting again.
                                val barcode = barcodes[0].rawValue
                                onBarcodeScanned(barcode!!)
                                // After the first accepted scan, only the preview use case is
                                // unbound.
                                cameraProvider.unbind(preview)
                                isProcessing.value = true
                            }
                        }
                        .addOnFailureListener {
                            Log.e("SCAN_RESULT", it.message!!)
                        }.addOnCompleteListener {
                            // This runs after both success and failure, so every frame is
                            // released. An ImageProxy left open keeps new frames from reaching the
                            // analyzer.
                            imageProxy.close()
                        }
                }
                // Earlier bindings are cleared before preview and analysis are bound to the back
                // lens for this lifecycle owner.
                cameraProvider.unbindAll()
                cameraProvider.bindToLifecycle(
                    lifecycleOwner,
                    cameraSelector,
                    preview,
                )
                cameraProvider.bindToLifecycle(
                    lifecycleOwner,
                    cameraSelector,
                    imageAnalysis,
                )
            },
            executor,
        )
        return previewView
    }
}
