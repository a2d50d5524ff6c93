/*
 * Shows a web page inside a Compose screen, with a cancel button above it; the address comes from
 * the fragment's "url" argument. onViewCreated reads that argument and passes it to VisitWebView.
 * VisitWebView tints the status bar, asks once for the app's camera permission, and builds a
 * WebView with JavaScript, DOM storage and file and content access turned on. Its WebChromeClient
 * holds each page resource request open behind an alert dialog until the user allows or denies it.
 */
package com.evneto.mobile.ui.webview

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import androidx.webkit.WebViewFeature
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.google.android.material.composethemeadapter.MdcTheme
import com.evneto.mobile.R
import com.evneto.mobile.databinding.FragmentWebviewBinding
import com.evneto.mobile.ui.reusablecomponents.NavigationButtons
import com.evneto.mobile.utils.autoCleared
import com.evneto.mobile.utils.findNavControllerSafely

class WebViewFragment : Fragment(R.layout.fragment_webview) {
    /**
     * Binds to the view that the Fragment constructor inflated from R.layout.fragment_webview, so
     * it is only read from onViewCreated onward.
     */
    private val binding by autoCleared(FragmentWebviewBinding::bind)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The "url" argument must be present: if it is missing, this is null and the !! below
        // throws when the content first composes.
        val url = arguments?.getString("url")
        binding.fragmentWebviewComposeView.setContent {
            MdcTheme {
                VisitWebView(url!!)
            }
        }
    }

    @OptIn(ExperimentalPermissionsApi::class)
    @Composable
    fun VisitWebView(url: String) {

        val systemUiController = rememberSystemUiController()
        // A light surface gets dark status bar icons, so they stay readable against it.
        val useDarkIcons = MaterialTheme.colors.isLight
        // Read here, not inside the AndroidView factory, because isSystemInDarkTheme is composable
        // and the factory lambda is not.
        val darkTheme = isSystemInDarkTheme()
        systemUiController.setStatusBarColor(MaterialTheme.colors.surface, useDarkIcons)
        val state = rememberPermissionState(
            permission = Manifest.permission.CAMERA
        )
        // The constant key starts this effect only once while the composable stays in the
        // composition, so recomposing does not prompt the user again.
        LaunchedEffect(key1 = "cameraPermissions") {
            if (!state.status.isGranted) {
                state.launchPermissionRequest()
            }
        }


        Column(
            Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The next button is hidden and disabled, so cancel is the only action. If no nav
            // controller is found, the ?. makes cancel do nothing.
            NavigationButtons(
                nextButtonTitle = "",
                nextButtonEnabled = false,
                nextButtonLoading = false,
                nextButtonVisible = false,
                cancelButtonTitle = stringResource(id = R.string.cancel),
                nextButtonClick = {
                },
                cancelButtonClick = {
                    findNavControllerSafely()?.popBackStack()
                }
            )



            // The factory runs only when the view is first created and there is no update block.
            // Settings, the dark flag and the url are therefore applied once, and later theme
            // changes do not reach this WebView.
            AndroidView(factory = { context ->
                WebView(context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    settings.allowContentAccess = true
                    settings.allowFileAccess = true
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    settings.javaScriptCanOpenWindowsAutomatically = true
                    settings.mediaPlaybackRequiresUserGesture = false
                    // forceDark needs API 29 (Q) and WebView support for the feature. Otherwise
                    // the page keeps its own colours.
                    if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        settings.forceDark = if (darkTheme) WebSettings.FORCE_DARK_ON else WebSettings.FORCE_DARK_OFF
                    }
                    // A plain WebViewClient makes clicked links load in this WebView rather than
                    // being handed to another app.
                    webViewClient = WebViewClient()
                    webChromeClient = object : WebChromeClient() {
                        // The request stays pending until grant or deny is called from a dialog
                        // button; a dialog dismissed without one denies it.
                        override fun onPermissionRequest(request: PermissionRequest?) {
                            // Camera requests and any other resource requested by the page need the user's consent
                            val requestedResources = request?.resources ?: arrayOf()
                            // The first video capture entry decides the whole request: a
                            // camera-only dialog is shown and the method returns. Allowing grants
                            // only RESOURCE_VIDEO_CAPTURE. For example, a request for
                            // [VIDEO_CAPTURE, AUDIO_CAPTURE] ends with grant([VIDEO_CAPTURE]).
                            for (r in requestedResources) {
                                if (r == PermissionRequest.RESOURCE_VIDEO_CAPTURE) {
                                    val alertDialog: AlertDialog.Builder =
                                        AlertDialog.Builder(context)
                                    alertDialog.setTitle("Allow Permission To Camera")

                                    alertDialog.setPositiveButton("Allow") { dialog, which ->
                                        dialog.dismiss()
                                        request?.grant(arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE))
                                    }

                                    alertDialog.setNegativeButton("Deny") { dialog, which ->
                                        dialog.dismiss()
                                        request?.deny()
                                    }
                                    // Back or an outside touch cancels the dialog, which counts as
                                    // a denial.
                                    alertDialog.setOnCancelListener { request?.deny() }

                                    val alert: AlertDialog = alertDialog.create()
                                    alert.show()
                                    return
                                }
                            }
                            // This point is reached only when no camera resource was requested. A
                            // null request or an empty list is denied at once, with no dialog.
                            if (request == null || requestedResources.isEmpty()) {
                                request?.deny()
                                return
                            }
                            val resourceDialog: AlertDialog.Builder =
                                AlertDialog.Builder(context)
                            resourceDialog.setTitle("Allow Permission")

                            resourceDialog.setPositiveButton("Allow") { dialog, which ->
                                dialog.dismiss()
                                // Grants every resource the page asked for, unchanged.
                                request.grant(requestedResources)
                            }

                            resourceDialog.setNegativeButton("Deny") { dialog, which ->
                                dialog.dismiss()
                                request.deny()
                            }
                            resourceDialog.setOnCancelListener { request.deny() }

                            val resourceAlert: AlertDialog = resourceDialog.create()
                            resourceAlert.show()
                        }
                    }

                    // Called after the settings and both clients are set, so the first load
                    // already uses them.
                    loadUrl(url)
                }
            })
        }
    }
}
