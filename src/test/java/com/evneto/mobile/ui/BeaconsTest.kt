/*
 * Drives beacon ranging and the background-location consent flow through the real activity.
 * openScanningSwipeScreen takes a first start through the consent dialog and the Bluetooth
 * permission request until ranging notifiers exist. sight then feeds a ranged beacon straight to
 * those notifiers and waits until the Room table holds the sighting. The tests then check the
 * swipe screen, whether a swipe signs in without a QR code when location verification is on, and
 * that the consent dialog is not shown again after a refusal.
 */
package com.evneto.mobile.ui

import android.Manifest
import android.app.Application
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import com.evneto.mobile.R
import com.evneto.mobile.ScreenTest
import com.evneto.mobile.data.local.AppDatabase
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.altbeacon.beacon.Beacon
import org.altbeacon.beacon.BeaconManager
import org.altbeacon.beacon.Identifier
import org.altbeacon.beacon.Region
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Beacon sightings (J13) and the background location consent (J14). */
class BeaconsTest : ScreenTest() {

    /**
     * True only while a latest AlertDialog exists and is showing. A dismissed or absent dialog
     * counts as not showing.
     */
    private fun dialogShowing() = ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true

    /**
     * Presses the latest dialog's positive button. This throws if no AlertDialog has been shown
     * yet, so callers first wait on dialogShowing.
     */
    private fun okDialog() = ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()

    /**
     * Ana (background location allowed) on the swipe screen of a first start: the consent popup's
     * OK asks for Bluetooth, and once that is allowed scanning starts.
     */
    private fun openScanningSwipeScreen() {
        // Background location is granted inside openSwipeScreen's setup block, before the app
        // starts, so the consent popup's OK goes on to request Bluetooth rather than location.
        openSwipeScreen { shadowOf(context as Application).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION) }
        until { dialogShowing() }
        okDialog()
        app.onActivity {
            val request = shadowOf(it).lastRequestedPermission
            // The request must list both Bluetooth permissions, in this order and nothing else.
            assertEquals(listOf(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN), request.requestedPermissions.toList())
            shadowOf(context as Application).grantPermissions(*request.requestedPermissions)
            // The shadow grant alone does not notify the activity. Delivering the result by hand,
            // with one PERMISSION_GRANTED per requested permission, is what lets the app start
            // scanning.
            it.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        }
    }

    /** The radio sees the company's beacon of [major] at [rssi]; the sighting is stored. */
    private fun sight(major: Int, rssi: Int) {
        val uuid = "f7826da6-4fa2-4e98-8024-bc5b71e0893e"
        // The company UUID is id1, major is id2 and the minor is fixed at 7. For example,
        // sight(100, -45) builds a beacon with major 100 and RSSI -45.
        val beacon = Beacon.Builder().setId1(uuid).setId2("$major").setId3("7").setRssi(rssi).build()
        val beaconManager = BeaconManager.getInstanceForApplication(context)
        // Waits until the app has registered a ranging notifier, then hands the beacon to each
        // notifier in a region keyed by the same UUID, as a radio callback would.
        until { beaconManager.rangingNotifiers.isNotEmpty() }
        beaconManager.rangingNotifiers.forEach { it.didRangeBeaconsInRegion(listOf(beacon), Region(uuid, Identifier.parse(uuid), null, null)) }
        until { runBlocking { inRange() }.isNotEmpty() }
    }

    private suspend fun inRange() =
        AppDatabase.getDatabase(context).locationsInRangeDao().getAllBeaconsInVerificationProximity(-100).first()

    @Test
    fun sightingOfTheUsersBeaconShowsOnTheSwipeScreen() {
        openScanningSwipeScreen()
        sight(100, -45)
        // The sighting must be stored against exactly one location, the one that major 100 belongs
        // to in the seed.
        assertEquals("dublin-hq", runBlocking { inRange() }.single().locationInRangePk)
        compose.onNodeWithContentDescription("User Image").performClick()
        until { shows("Evneto device nearby") }
    }

    @Test
    fun withLocationVerificationTheUsersBeaconSignsInWithoutQr() {
        server.setFeature("movements.locationVerification.enabled", true)
        openScanningSwipeScreen()
        sight(100, -45)
        // With verification enabled and a stored sighting, the swipe has to reach the app state
        // screen directly, and the server status must change.
        swipe()
        until { app.destination() == R.id.appStateFragment }
        assertEquals("1", server.statusOf(ANA))
    }

    @Test
    fun withLocationVerificationAndNoSightingASwipeOpensTheQrScanner() {
        server.setFeature("movements.locationVerification.enabled", true)
        openScanningSwipeScreen()
        swipe()
        until { app.destination() == R.id.QRScannerFragment }
    }

    @Test
    fun backgroundLocationDialogShowsOnceAndOkAsksForThePermission() {
        // The launched scenario is stored in app, the field that the shared helpers act on.
        app = launchApp()
        until { dialogShowing() }
        okDialog()
        app.onActivity {
            val request = shadowOf(it).lastRequestedPermission
            // On this first start only background location is requested, with no Bluetooth
            // permissions.
            assertEquals(listOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION), request.requestedPermissions.toList())
            // Refused: the app's settings open.
            it.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        }
        until { shadowOf(context as Application).nextStartedActivity?.action == Settings.ACTION_APPLICATION_DETAILS_SETTINGS }
        // Keeps the dialog object from the first launch. After the second launch and three seconds
        // of main-looper time, the latest dialog must be that same instance, which proves no new
        // consent dialog was built.
        val shown = ShadowAlertDialog.getLatestAlertDialog()
        launchApp()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() === shown)
    }
}
