/*
 * Runs the QR scanner and the in-app web view against generated codes. scan encodes a URL into a
 * 300 by 300 PNG, points ProcessCameraProvider.IMAGE_PROPERTY at the file and grants the camera
 * before the scanner opens. lookAway clears that property after each test. The tests then check,
 * depending on the code, a sign-in, a location move, an invalid-code state or the web view. Other
 * tests cover camera denial, the Cancel action, and how a page's camera request is narrowed to
 * video only.
 */
package com.evneto.mobile.ui.qrscanner

import android.Manifest
import android.app.Application
import android.content.DialogInterface
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.PermissionRequest
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.os.bundleOf
import androidx.test.core.app.ActivityScenario
import com.evneto.mobile.R
import com.evneto.mobile.ScreenTest
import com.evneto.mobile.ui.MainActivity
import com.google.gson.JsonArray
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class QRScannerTest : ScreenTest() {

    @After
    fun lookAway() {
        // Clears the image path set by scan, so a later test that opens the scanner does not read
        // an earlier test's code.
        System.clearProperty(ProcessCameraProvider.IMAGE_PROPERTY)
    }

    /**
     * Starts the app and signs in (the company's questions removed) as the e-mail and code screens
     * do; the scanner and the web view are then opened from there.
     */
    private fun openApp(): ActivityScenario<MainActivity> = launchApp().apply {
        until { destination() == R.id.signUpFragment }
        // Gson's add replaces the existing movementFields member with an empty array. With no
        // questions, a scan signs in or moves the user directly.
        server.edit { it.add("movementFields", JsonArray()) }
        signIn()
    }

    /** Opens the scanner with the camera (access granted) in front of a QR code of [url]. */
    private fun scan(url: String): ActivityScenario<MainActivity> {
        // The file is deleted when the JVM exits, not when the test ends.
        val file = File.createTempFile("qr-code", ".png").apply { deleteOnExit() }
        val matrix = QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, 300, 300)
        val image = BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB)
        // A set matrix bit becomes a black pixel and an unset one white, giving a dark-on-light
        // code that can be read back.
        for (x in 0 until 300) for (y in 0 until 300) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xffffff)
        ImageIO.write(image, "png", file)
        System.setProperty(ProcessCameraProvider.IMAGE_PROPERTY, file.path)
        shadowOf(context as Application).grantPermissions(Manifest.permission.CAMERA)
        // The scanner is only opened after sign-in, which is why the camera property and
        // permission are set before openApp.
        return openApp().apply { navigate(R.id.QRScannerFragment) }
    }

    /**
     * Searches the whole decor view tree depth first. If several WebViews exist, the last one
     * visited wins. The result is null when there is none, which is what the until waits poll.
     */
    private fun ActivityScenario<MainActivity>.webView(): WebView? {
        var found: WebView? = null
        fun View.search() {
            if (this is WebView) found = this
            if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).search()
        }
        onActivity { it.window.decorView.search() }
        return found
    }

    @Test
    fun aCodeOfTheUsersLocationSignsIn() {
        // use closes the scenario when the block ends.
        scan("https://qr.evneto.example/l/dublin-hq-door").use {
            until { it.destination() == R.id.appStateFragment }
            assertEquals("1", server.statusOf(ANA))
            // A QR sign-in is recorded with proximity "qr-static" in the user's current status.
            assertEquals("qr-static", server.currentStatus(ANA)["proximity"].asString)
        }
    }

    @Test
    fun aCodeOfAnotherLocationMovesTheUser() {
        scan("https://qr.evneto.example/l/cork-office-door").use {
            until { server.locationOf(ANA) == "cork-office" }
        }
    }

    @Test
    fun aCodeThatIsNotTheCompanysCannotBeUsed() {
        scan("https://qr.evneto.example/l/elsewhere").use {
            until { it.destination() == R.id.appStateFragment }
            compose.onNodeWithText(context.getString(R.string.app_state_invalid_qr)).assertIsDisplayed()
        }
    }

    @Test
    fun aLinkWithNoLocationOpensTheWebView() {
        scan("https://qr.evneto.example/c/evnetodemo").use {
            until { it.destination() == R.id.webViewFragment }
            assertEquals("https://qr.evneto.example/c/evnetodemo", shadowOf(it.webView()).lastLoadedUrl)
        }
    }

    @Test
    fun withoutCameraAccessTheSettingsOpen() {
        // Camera access is explicitly denied, so the scanner shows its enable-access button
        // instead of scanning.
        shadowOf(context as Application).denyPermissions(Manifest.permission.CAMERA)
        openApp().use {
            it.navigate(R.id.QRScannerFragment)
            compose.onNodeWithText(context.getString(R.string.enable_camera_access)).performClick()
            val intent = shadowOf(context as Application).nextStartedActivity
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
            // The settings intent targets this app's own details page through a package: URI.
            assertEquals("package:com.evneto.mobile", intent.dataString)
        }
    }

    @Test
    fun theWebViewLoadsItsLinkAndCancelGoesBack() {
        openApp().use {
            it.navigate(R.id.webViewFragment, bundleOf("url" to PAGE))
            until { it.webView() != null }
            assertEquals(PAGE, shadowOf(it.webView()).lastLoadedUrl)
            compose.onNodeWithText(context.getString(R.string.cancel)).performClick()
            // Cancel pops the web view. Since openApp's sign-in left the e-mail screen on top,
            // that is where navigation returns.
            until { it.destination() == R.id.signUpFragment }
        }
    }

    @Test
    fun aPagesCameraRequestIsGrantedVideoOnly() {
        openApp().use {
            it.navigate(R.id.webViewFragment, bundleOf("url" to PAGE))
            until { it.webView() != null }
            var granted: List<String>? = null
            // The page asks for video and audio capture. grant and deny both record into granted,
            // so the wait ends on either outcome.
            shadowOf(it.webView()).webChromeClient.onPermissionRequest(object : PermissionRequest() {
                override fun getOrigin() = Uri.parse(PAGE)
                override fun getResources() = arrayOf(RESOURCE_VIDEO_CAPTURE, RESOURCE_AUDIO_CAPTURE)
                override fun grant(resources: Array<String>) { granted = resources.toList() }
                override fun deny() { granted = emptyList() }
            })
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            until { granted != null }
            // After the dialog's positive button, only video capture may be granted.
            assertEquals(listOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE), granted)
        }
    }

    companion object {
        /**
         * The page URL loaded by the web view tests, and the origin of the fake permission
         * request.
         */
        const val PAGE = "https://visit.evneto.example/evnetodemo"
    }
}
