/*
 * Turns cached user and company settings and beacon scan results into one-shot events for the main
 * activity, and keeps the local table of locations in range up to date. Each method launches in
 * viewModelScope, usually reads only the first cached user-and-company value, and sends an event
 * through a channel that the activity collects as a flow. Beacon connection clears stored
 * locations, then requests monitoring for the company's beacon UUID and records the activation
 * flag in shared preferences.
 */
package com.evneto.mobile.ui

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evneto.mobile.data.local.LocationInRange
import com.evneto.mobile.data.local.QRScanInfo
import com.evneto.mobile.data.repository.EvneToAPIRepository
import com.evneto.mobile.services.BeaconRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.altbeacon.beacon.Beacon

@HiltViewModel
class MainActivityViewModel @Inject constructor(
    private val apiRepository: EvneToAPIRepository,
    val beaconRepository: BeaconRepository,
    private val sharedPrefs: SharedPreferences
): ViewModel() {

    /**
     * A default Channel has no buffer, so each send suspends until the activity collects it, and
     * receiveAsFlow hands every event to exactly one collector.
     */
    private val mainActivityEventChannel = Channel<MainActivityEvent>()
    val mainActivityEvent: Flow<MainActivityEvent> = mainActivityEventChannel.receiveAsFlow()

    fun startBeaconService(): Job = viewModelScope.launch {
        // With no cached user and company nothing is sent, and scanning starts only when movements
        // or movement roaming is enabled for the company.
        apiRepository.getCachedUserAndCompanyAsFlow().first()?.let {
            if (it.company.movements_enabled || it.company.movement_roaming_enabled) {
                mainActivityEventChannel.send(MainActivityEvent.StartBluetoothScanning)
            }
        }
    }

    fun onSensorPermissionRequest(): Job = viewModelScope.launch {
        beaconRepository.deleteAllLocationsInRange()
    }

    fun checkForBackgroundLocationPermissions(): Job = viewModelScope.launch {
        // Waits 1500 ms before asking the activity to check background location permission.
        delay(1500)
        mainActivityEventChannel.send(MainActivityEvent.CheckBackgroundLocationPermissions)
    }

    fun requestBackgroundLocationPermissions(): Job = viewModelScope.launch {
        mainActivityEventChannel.send(MainActivityEvent.RequestBackgroundLocationPermissions)
    }

    fun showAppSettings(): Job = viewModelScope.launch {
        mainActivityEventChannel.send(MainActivityEvent.ShowAppSettings)
    }

    fun onBeaconServiceConnect(): Job = viewModelScope.launch {
        // Stored locations in range are cleared before monitoring is requested.
        beaconRepository.deleteAllLocationsInRange()

        apiRepository.getCachedUserAndCompanyAsFlow().first().let {
            it?.also {
                mainActivityEventChannel.send(MainActivityEvent.StartBeaconMonitoring(it.company.beacon_uuid))
            }
        }

        // Written after the send, which may suspend until the activity collects the event.
        sharedPrefs.edit().putBoolean("beaconScannerActivated", true).apply()
    }

    fun stopBeaconMonitoring(): Job = viewModelScope.launch {
        apiRepository.getCachedUserAndCompanyAsFlow().first().let {
            it?.also {
                mainActivityEventChannel.send(MainActivityEvent.StopBeaconMonitoring(it.company.beacon_uuid))
            }
        }
    }

    fun saveFoundBeacons(beacons: Collection<Beacon>): Job = viewModelScope.launch {
        // Beacon major (id2) identifies the location, minor (id3) is stored alongside the RSSI
        beaconRepository.getLocationsForMajors(beacons.map { it.id2.toString().toInt() }).mapLatest { locations ->
            locations.map {
                // Each location whose beaconMajor matches a scanned beacon's id2 gets that
                // beacon's RSSI and id3 plus the current time; for scanned majors 5 and 7, only
                // locations with beaconMajor 5 or 7 come back, and the first beacon per major
                // wins.
                LocationInRange(it.pk, beacons.find { beacon -> beacon.id2.toString().toInt() == it.beaconMajor }?.rssi,
                    beacons.find { beacon -> beacon.id2.toString().toInt() == it.beaconMajor }?.id3.toString().toInt(), System.currentTimeMillis())
            }
        }.first().run {
            // Upsert runs before the delete, which receives the same pks and a fresh timestamp.
            beaconRepository.upsertBeaconLocations(this)
            val updatedPks = map { it.locationInRangePk }
            beaconRepository.deleteAllLocationsInRange(updatedPks, System.currentTimeMillis())
        }
    }

    fun processQRIntent(url: String): Job = viewModelScope.launch {
        // The URL is stored before the event is sent, so whatever reacts to OnQRScanEvent can read
        // it.
        apiRepository.updateQRScanInfo(QRScanInfo(1, url, null))
        mainActivityEventChannel.send(MainActivityEvent.OnQRScanEvent)
    }

    /**
     * Events with no data are singletons, while the monitoring events carry the company's beacon
     * UUID.
     */
    sealed class MainActivityEvent {
        object StartBluetoothScanning: MainActivityEvent()
        object CheckBackgroundLocationPermissions: MainActivityEvent()
        object RequestBackgroundLocationPermissions: MainActivityEvent()
        object ShowAppSettings: MainActivityEvent()
        object OnQRScanEvent: MainActivityEvent()

        data class StartBeaconMonitoring(val beaconUUID: String): MainActivityEvent()
        data class StopBeaconMonitoring(val beaconUUID: String): MainActivityEvent()
    }
}
