/*
 * Turns events from MainActivityViewModel into Android calls: permission requests, the app
 * settings page, a pop back to the swipe screen, and adding or removing the beacon range notifier.
 * Permission answers come back through onRequestPermissionsResult and go to the view model, which
 * then emits the next event, so control loops between the view model's event stream and this
 * activity. Beacons seen while ranging go the other way, through rangeNotifier. Shared preferences
 * hold the first-startup flag and the two flags that stop the background consent popup from
 * showing again.
 */
package com.evneto.mobile.ui

import android.Manifest
import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import com.evneto.mobile.R
import com.evneto.mobile.core.Constants
import com.evneto.mobile.databinding.ActivityMainBinding
import com.evneto.mobile.databinding.BackgroundConsentPopupBinding
import com.evneto.mobile.utils.NetworkLiveData
import com.evneto.mobile.utils.checkForegroundLocationPermissions
import com.evneto.mobile.utils.checkLocationPermissionsForGeofencing
import com.evneto.mobile.utils.isOnBackStack
import com.evneto.mobile.utils.runningQOrLater
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.altbeacon.beacon.BeaconManager
import org.altbeacon.beacon.Identifier
import org.altbeacon.beacon.RangeNotifier
import org.altbeacon.beacon.Region

/**
 * Hosts the navigation graph. It also owns what outlives a screen: the offline snackbar, beacon
 * ranging, the background location consent, and QR links opened from outside the app.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class MainActivity : Hilt_MainActivity() {

    @Inject lateinit var sharedPreferences: SharedPreferences
    @Inject lateinit var bluetoothAdapter: BluetoothAdapter
    /**
     * Notifiers are added to this same manager and later removed from it, so each start of ranging
     * must be matched by a stop on this instance.
     */
    @Inject lateinit var beaconManager: BeaconManager

    private val viewModel: MainActivityViewModel by viewModels()
    private lateinit var binding: ActivityMainBinding
    /**
     * Kept so that hideSnackbar can dismiss the snackbar on screen; it is null while the device is
     * online.
     */
    private var snackbar: Snackbar? = null

    // Every ranging cycle hands the beacons seen to the view model, which stores them as
    // locations in range.
    private val rangeNotifier = RangeNotifier { beacons, _ -> viewModel.saveFoundBeacons(beacons) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // launchWhenStarted suspends the collector while the activity is below STARTED, so events
        // that show dialogs or request permissions are handled only when the activity is visible.
        lifecycleScope.launchWhenStarted {
            viewModel.mainActivityEvent.collect { event ->
                when (event) {
                    MainActivityViewModel.MainActivityEvent.StartBluetoothScanning -> startBluetoothScanning()
                    MainActivityViewModel.MainActivityEvent.CheckBackgroundLocationPermissions -> showBackgroundLocationConsent()
                    // The answer comes back with this request code, and onRequestPermissionsResult
                    // opens app settings through the view model if it is denied.
                    MainActivityViewModel.MainActivityEvent.RequestBackgroundLocationPermissions ->
                        ActivityCompat.requestPermissions(
                            this@MainActivity,
                            arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION),
                            Constants.REQUEST_FOREGROUND_AND_BACKGROUND_PERMISSION_RESULT_CODE
                        )
                    // The package: uri points the settings page at this app, and NEW_TASK opens
                    // that page in its own task.
                    MainActivityViewModel.MainActivityEvent.ShowAppSettings -> startActivity(
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName"))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                    MainActivityViewModel.MainActivityEvent.OnQRScanEvent -> {
                        // The swipe screen verifies the stored link; from a screen above it, go
                        // back to it. Before sign-in the link waits for the swipe screen.
                        val navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
                        // The check keeps popBackStack from being called for a destination that is
                        // not on the stack; passing false pops only the screens above the swipe
                        // screen and keeps the swipe screen itself.
                        if (navController.isOnBackStack(R.id.swipedInOutFragment)) {
                            navController.popBackStack(R.id.swipedInOutFragment, false)
                        }
                    }
                    is MainActivityViewModel.MainActivityEvent.StartBeaconMonitoring -> {
                        // The notifier is added before ranging starts, so beacons from the first
                        // cycle already reach the view model.
                        beaconManager.addRangeNotifier(rangeNotifier)
                        beaconManager.startRangingBeacons(beaconRegion(event.beaconUUID))
                    }
                    is MainActivityViewModel.MainActivityEvent.StopBeaconMonitoring -> {
                        // The region is built again from the same UUID string; beaconRegion always
                        // uses the same unique id and identifier, so it describes the region that
                        // was started.
                        beaconManager.stopRangingBeacons(beaconRegion(event.beaconUUID))
                        beaconManager.removeRangeNotifier(rangeNotifier)
                    }
                }
            }
        }

        // Offline, a snackbar says so until the network is back.
        NetworkLiveData.observe(this) { isConnected ->
            if (isConnected) hideSnackbar() else showSnackbar()
        }

        // The intent that launched the activity is handled here; intents delivered to an instance
        // that is already running arrive in onNewIntent instead.
        handleQRIntent(intent)
        // On the first start scanning waits for the swipe screen's consent popup, whose OK starts it.
        if (!sharedPreferences.getBoolean(Constants.SETTING_FIRST_STARTUP, true)) viewModel.startBeaconService()
        // This runs on every create; showBackgroundLocationConsent still returns early if the
        // popup was shown before or the user chose Never.
        viewModel.checkForBackgroundLocationPermissions()
    }

    /**
     * Reached when a new intent, such as another QR link, is delivered to this running instance,
     * so the link is stored without creating the activity again.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleQRIntent(intent)
    }

    /**
     * A QR code's link opened from outside the app is stored for the swipe screen to verify.
     */
    private fun handleQRIntent(intent: Intent?) {
        // Only VIEW intents carry a link; a launcher intent does not match and is ignored.
        if (intent?.action == Intent.ACTION_VIEW) {
            intent.data?.let { viewModel.processQRIntent(it.toString()) }
        }
    }

    private fun showSnackbar() {
        // LENGTH_INDEFINITE keeps the snackbar on screen until hideSnackbar dismisses it when the
        // network is back.
        snackbar = Snackbar.make(binding.root, R.string.internet_connection_not_found, Snackbar.LENGTH_INDEFINITE)
            .also { it.show() }
    }

    fun hideSnackbar() {
        snackbar?.dismiss()
        snackbar = null
    }

    /**
     * Asks for the permissions that beacon scanning needs, then starts monitoring the company's
     * beacons once they are granted.
     */
    fun startBluetoothScanning() {
        // If the location permissions are already held, monitoring starts at once and no
        // permission is requested.
        if (checkForegroundLocationPermissions()) {
            viewModel.onBeaconServiceConnect()
            return
        }
        viewModel.onSensorPermissionRequest()
        // From Android 12 (API 31) Bluetooth scanning needs its own runtime permissions; earlier
        // versions need location permissions instead, so each branch uses its own request code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN),
                Constants.REQUEST_ANDROID_12_BT_PERMISSIONS_REQUEST_CODE
            )
        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                Constants.REQUEST_FOREGROUND_ONLY_PERMISSIONS_REQUEST_CODE
            )
        }
    }

    fun stopBeaconMonitoring() {
        viewModel.stopBeaconMonitoring()
    }

    /**
     * Shown once, when geofencing lacks the background location permission and the user has not
     * asked never to be asked.
     */
    private fun showBackgroundLocationConsent() {
        // Returns early before Android 10, where background location is not a separate permission.
        // It also returns when geofencing already has the permission, when the popup has been
        // shown before, or when the user chose Never.
        if (!runningQOrLater || checkLocationPermissionsForGeofencing() ||
            sharedPreferences.getBoolean(Constants.SETTING_BACKGROUND_LOCATION_REQUESTED_DIALOG_SHOWN, false) ||
            sharedPreferences.getBoolean(Constants.SETTINGS_NEVER_ASK_FOR_BACKGROUND_LOCATION, false)
        ) return
        // The flag is stored before the dialog opens, so the popup is not shown a second time even
        // if the app stops while it is on screen.
        sharedPreferences.edit().putBoolean(Constants.SETTING_BACKGROUND_LOCATION_REQUESTED_DIALOG_SHOWN, true).apply()
        // The dialog cannot be cancelled, so the user must choose OK or Never; since the shown
        // flag is already set, there is no later chance to answer.
        AlertDialog.Builder(this)
            .setView(BackgroundConsentPopupBinding.inflate(layoutInflater).root)
            .setPositiveButton("OK") { dialog, _ ->
                viewModel.requestBackgroundLocationPermissions()
                dialog.dismiss()
            }
            .setNegativeButton("Never") { dialog, _ ->
                sharedPreferences.edit().putBoolean(Constants.SETTINGS_NEVER_ASK_FOR_BACKGROUND_LOCATION, true).apply()
                dialog.dismiss()
            }
            .setCancelable(false)
            .show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grantResults, as happens when a request is interrupted, counts as denied. Every
        // permission must be granted: if the two Bluetooth permissions come back as granted and
        // denied, granted is false.
        val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        when (requestCode) {
            // Either beacon permission code starts monitoring when granted; a denial does nothing
            // more here.
            Constants.REQUEST_ANDROID_12_BT_PERMISSIONS_REQUEST_CODE,
            Constants.REQUEST_FOREGROUND_ONLY_PERMISSIONS_REQUEST_CODE -> if (granted) viewModel.onBeaconServiceConnect()
            // Only a denied background request leads anywhere, to the app settings page; a grant
            // needs no further step.
            Constants.REQUEST_FOREGROUND_AND_BACKGROUND_PERMISSION_RESULT_CODE -> if (!granted) viewModel.showAppSettings()
        }
    }

    /**
     * The UUID string is used both as the region's unique id and as its first identifier; the
     * other two identifiers are null, so any major and minor values match.
     */
    private fun beaconRegion(beaconUUID: String) =
        Region(beaconUUID, Identifier.parse(beaconUUID), null, null)
}
