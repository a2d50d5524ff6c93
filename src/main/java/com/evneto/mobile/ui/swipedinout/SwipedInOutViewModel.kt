/*
 * Runs the sign-in and sign-out screen. Repository flows for user, company, movement fields,
 * locations, QR scans and beacons are turned into flows and Compose states for the UI. One-shot
 * navigation requests go out through a single channel of SwipedInOutEvent. Most click handlers
 * share locationSelectedIndex as a busy flag: -1 means idle, and any other value makes them return
 * early. dataFlow writes containsMovementFields and onSwipe reads it, so dataFlow must have
 * emitted a success before a swipe picks between signing in directly and asking employee
 * questions; the QR flow itself calls onSwipe when a scanned code matches the user's location.
 */
package com.evneto.mobile.ui.swipedinout

import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.os.Vibrator
import androidx.compose.runtime.mutableStateOf
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.amazonaws.mobile.client.UserState
import com.evneto.mobile.core.Constants
import com.evneto.mobile.data.local.MovementField
import com.evneto.mobile.data.local.UserAndCompany
import com.evneto.mobile.data.repository.AuthRepository
import com.evneto.mobile.data.repository.EvneToAPIRepository
import com.evneto.mobile.services.BeaconRepository
import com.evneto.mobile.ui.state.AppStateViewModel
import com.evneto.mobile.utils.Resource
import com.evneto.mobile.utils.convertProximityRangeIntoValue
import com.evneto.mobile.utils.performHapticFeedback
import dagger.hilt.android.lifecycle.HiltViewModel
import io.sentry.Sentry
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

@HiltViewModel
class SwipedInOutViewModel @Inject constructor(
    private val apiRepository: EvneToAPIRepository,
    private val authRepository: AuthRepository,
    private val sharedPrefs: SharedPreferences,
    private val beaconRepository: BeaconRepository,
    private val vibrator: Vibrator,
) : ViewModel() {

    /**
     * Events the screen must act on once; AppStatus and LocationChanged bundles carry an
     * AppStateViewModel.AppStates ordinal under "state", sometimes with an "exception" or a target
     * location pk.
     */
    sealed class SwipedInOutEvent {
        object ShowUserLocationSharingPopup : SwipedInOutEvent()
        object StartBluetoothScanning : SwipedInOutEvent()
        object NavigateToQrScanner : SwipedInOutEvent()
        object NavigateToLocationSearch : SwipedInOutEvent()
        data class NavigateToAppStatus(val args: Bundle?) : SwipedInOutEvent()
        data class NavigateToEmployeeQuestions(val remoteSelected: Boolean) : SwipedInOutEvent()
        object NavigateToSignOut : SwipedInOutEvent()
        data class NavigateToBrowser(val url: String) : SwipedInOutEvent()
        data class LocationChanged(val args: Bundle?) : SwipedInOutEvent()
    }

    /**
     * A Channel built with no arguments has rendezvous capacity, so each send suspends its
     * coroutine until the UI collects the event, and receiveAsFlow hands every event to only one
     * collector.
     */
    private val swipedInOutEventChannel = Channel<SwipedInOutEvent>()
    val swipedInOutEvent = swipedInOutEventChannel.receiveAsFlow()

    //Resource Flows
    val dataFlow: Flow<Resource<Pair<Resource<UserAndCompany>, Resource<List<MovementField>>>>> = combine(
        apiRepository.getUserAndCompanyAsFlow(),
        apiRepository.getMovementFieldsAsFlow(),
        ::Pair
    ).transformLatest { it ->
        if (showBeaconInfoPopup.value) return@transformLatest

        // Loading wins if either side is still loading; the pair is wrapped whole so the UI can
        // inspect each inner Resource.
        if (
            it.first.status == Resource.Status.LOADING
            || it.second.status == Resource.Status.LOADING
        ) {
            emit(Resource.loading(it))
            return@transformLatest
        }

        // Success needs both sides to succeed; any other mix, such as user SUCCESS with movement
        // fields ERROR, is emitted as an error.
        if (
            it.first.status == Resource.Status.SUCCESS
            && it.second.status == Resource.Status.SUCCESS
        ) {
            // A null movement field list leaves containsMovementFields at its previous value; an
            // empty list sets it to false.
            it.second.data?.let { movementFields ->
                containsMovementFields = movementFields.size > 0
            }
            emit(Resource.success(it))
        } else emit(Resource.error(it))
    }

    /**
     * Rebuilds the popup state whenever beacon-backed locations, the cached user or the cached
     * locations change; debounce passes a value on only after 500 ms with no newer one.
     */
    val locationInRangePopupData: Flow<LocationsPopupState> =
        combine(
            apiRepository.getLocationsWithBeaconValuesAsFlow(),
            apiRepository.getCachedUserAndCompanyAsFlow().filterNotNull(),
            apiRepository.getCachedLocationsAsFlow()
        ) { data, user, availableLocations ->
            LocationInRangePopupDataMapper()(data, user, availableLocations)
        }.debounce(500)

    val bubbleAnimationVisibleState = mutableStateOf(false)
    /**
     * The bubble state turns true only after the configured delay, and only once per call.
     */
    fun performBubbleAnimationOnLaunch() = viewModelScope.launch {
        delay(Constants.SWIPED_IN_OUT_ANIMATION_DELAY)
        bubbleAnimationVisibleState.value = true
    }

    //AWS
    val awsToken = mutableStateOf("")
    /**
     * Waits for the first value of client init and then of the sign-in state before reading
     * tokens; on any exception the error is reported to Sentry and awsToken keeps its old value.
     */
    fun getAWSSignInState() = viewModelScope.launch {
        authRepository.initAwsMobileClient().first()
        authRepository.getAwsSignInState().first()
        try {
            awsToken.value = authRepository.getAWSTokens().accessToken.tokenString
        } catch (e: Exception) {
            Sentry.captureException(e)
        }
    }

    private val _showLocationsDialog = mutableStateOf(false)
    val showLocationsDialog = _showLocationsDialog

    private val _showBeaconInfoPopup = mutableStateOf(false)
    val showBeaconInfoPopup = _showBeaconInfoPopup

    /**
     * Holds the index of the location being updated by onUpdateLocation, or -1 when no update is
     * running.
     */
    private val _locationSelectedIndex = mutableStateOf(-1)
    val locationSelectedIndex = _locationSelectedIndex

    val remoteSelected = mutableStateOf(false)

    /**
     * Toggles the locations dialog, but only while no location update is running.
     */
    fun onLocationNameClick() = viewModelScope.launch {
        if (locationSelectedIndex.value != -1) return@launch
        _showLocationsDialog.value = !_showLocationsDialog.value
    }

    val processingQRPopupVisible = mutableStateOf(false)
    /**
     * Written by dataFlow and read by onSwipe; changeLocationSelected stays true during a location
     * update and silences beaconsInRange meanwhile.
     */
    var containsMovementFields = false
    var changeLocationSelected = false

    /**
     * Clears the remote flag at once and closes the dialog 300 ms later.
     */
    fun onDefaultLocationsClick() = viewModelScope.launch {
        if (locationSelectedIndex.value != -1) return@launch

        remoteSelected.value = false
        delay(300)
        _showLocationsDialog.value = false
    }

    /**
     * Expects the cached user and company to be present; the beacon popup toggles only when the
     * company has movements enabled.
     */
    fun onBeaconInfoPopupClick() = viewModelScope.launch {
        if (locationSelectedIndex.value != -1) return@launch

        val cached  = apiRepository.getCachedUserAndCompanyAsFlow().first()!!
        if (cached.company.movements_enabled) {
            _showBeaconInfoPopup.value = !_showBeaconInfoPopup.value
        }
    }

    /**
     * Flips the remote choice, then closes the dialog after 300 ms, like onDefaultLocationsClick.
     */
    fun onSetRemoteFlag() = viewModelScope.launch{
        if (locationSelectedIndex.value != -1) return@launch

        remoteSelected.value = !remoteSelected.value
        delay(300)
        _showLocationsDialog.value = false
    }

    /**
     * Sets the index first so that other handlers and repeat calls return early until
     * setupToUpdateUsersLocation finishes. Both outcomes reset the index and close the dialog.
     * Failure navigates to ERROR with the exception; success clears QR scan info and the remote
     * flag, then sends LocationChanged.
     */
    fun onUpdateLocation(pk: String, index: Int) = viewModelScope.launch {
        if (locationSelectedIndex.value != -1) return@launch

        _locationSelectedIndex.value = index
        changeLocationSelected = true

        val setupToUpdateLocationRes = apiRepository.setupToUpdateUsersLocation(pk)

        if (setupToUpdateLocationRes.status != Resource.Status.SUCCESS) {
            _locationSelectedIndex.value = -1
            _showLocationsDialog.value = false

            swipedInOutEventChannel.send(
                SwipedInOutEvent.NavigateToAppStatus(
                    bundleOf(
                        "state" to AppStateViewModel.AppStates.ERROR.ordinal,
                        "exception" to setupToUpdateLocationRes.exception
                    )
                )

            )
        } else {
            _locationSelectedIndex.value = -1
            _showLocationsDialog.value = false
            changeLocationSelected = false

            apiRepository.deleteQRScanInfo()
            remoteSelected.value = false

            swipedInOutEventChannel.send(
                SwipedInOutEvent.LocationChanged(
                    bundleOf(
                        "state" to AppStateViewModel.AppStates.LOCATION_UPDATED.ordinal
                    )
                )
            )
        }
    }

    /**
     * Downstream collectors see each non-null scan only after location verification.
     * distinctUntilChanged keeps the same URL from being verified twice in a row.
     */
    val scannedQRUrl = apiRepository.getQRScanInfoUrlAsFlow().distinctUntilChanged().transform { value ->
        value ?: return@transform
        // Works only while something collects scannedQRUrl. The processing popup stays visible
        // from here until a branch ends, and the final line hides it again.
        value.let { qrResult ->
            processingQRPopupVisible.value = true
            // Without a cached user and company, the scan is dropped with no emission and no
            // event.
            val userInfo =
                apiRepository.getCachedUserAndCompanyAsFlow().first() ?: run {
                    processingQRPopupVisible.value = false
                    return@transform
                }
            // Asks the API which location this scanned value belongs to.
            val verifyLocationResource = apiRepository.verifyLocation(qrResult)
            when (verifyLocationResource.status) {
                Resource.Status.SUCCESS -> {
                    verifyLocationResource.data?.let {
                        // A code with no location is emitted and its scan info deleted; a
                        // navigation event is sent only when isWebUrl accepts it.
                        if (it.data.location == null) {
                            // No location behind this code: open it in the browser instead if it is a web link.
                            if (isWebUrl(qrResult)) {
                                swipedInOutEventChannel.send(
                                    SwipedInOutEvent.NavigateToBrowser(qrResult)
                                )
                            }
                            processingQRPopupVisible.value = false
                            apiRepository.deleteQRScanInfo()
                            emit(qrResult)
                            processingQRPopupVisible.value = false
                            return@transform
                        }
                        // Stores the QR type reported by the API, when one is present.
                        it.data.qrType?.let { qrType ->
                            apiRepository.setQRInfoType(qrType)
                        }
                        // Same location as the user's current one: swipe with skipSignOut set to
                        // the inverse of movement_message_required. For example, when no message
                        // is required, an allowed, signed-in user is signed out directly.
                        if (it.data.location.id == userInfo.user.locationPk) {
                            processingQRPopupVisible.value = false
                            onSwipe(!userInfo.company.movement_message_required)
                        } else if (!userInfo.company.movement_roaming_enabled) {
                            swipedInOutEventChannel.send(
                                SwipedInOutEvent.NavigateToAppStatus(
                                    bundleOf(
                                        "state" to AppStateViewModel.AppStates.QR_ROAMING_DISABLED.ordinal
                                    )
                                )
                            )
                            apiRepository.deleteQRScanInfo()
                        } else {
                            // Another location with roaming enabled: ask the status screen to
                            // update to that location's id; the scan info is not deleted here.
                            swipedInOutEventChannel.send(
                                SwipedInOutEvent.NavigateToAppStatus(
                                    bundleOf(
                                        "state" to AppStateViewModel.AppStates.QR_UPDATE_LOCATION.ordinal,
                                        "updateLocationToPk" to it.data.location.id
                                    )
                                )
                            )
                        }
                        // Reached after any of the three location branches, so downstream sees
                        // every scan that resolved to a location.
                        emit(qrResult)
                    }
                }
                // Verification failed: show ERROR with the exception and drop the scan info; other
                // statuses, such as loading, do nothing and emit nothing.
                Resource.Status.ERROR -> {
                    swipedInOutEventChannel.send(
                        SwipedInOutEvent.NavigateToAppStatus(
                            bundleOf(
                                "state" to AppStateViewModel.AppStates.ERROR.ordinal,
                                "exception" to verifyLocationResource.exception
                            )
                        )
                    )
                    apiRepository.deleteQRScanInfo()
                }
                else -> {
                    // Do nothing.
                }
            }
            processingQRPopupVisible.value = false
        }
    }

    private fun isWebUrl(value: String): Boolean {
        val uri = Uri.parse(value.trim())
        val scheme = uri.scheme?.lowercase() ?: return false
        return (scheme == "http" || scheme == "https") && !uri.host.isNullOrEmpty()
    }

    /**
     * Signs the user in or out. When [skipSignOut] is true an allowed, signed in user
     * is signed out directly instead of being sent to the sign out screen.
     */
    fun onSwipe(skipSignOut: Boolean = false) = viewModelScope.launch {
        vibrator.performHapticFeedback(Constants.VIBRATION_EFFECT.HAPTIC)

        // Anything but SIGNED_IN sends TOKEN_INVALIDATED and stops before the cached user data is
        // read.
        val signInState = authRepository.getAwsSignInState().first()

        if (signInState.userState != UserState.SIGNED_IN) {
            swipedInOutEventChannel.send(
                SwipedInOutEvent.NavigateToAppStatus(
                    bundleOf(
                        "state" to AppStateViewModel.AppStates.TOKEN_INVALIDATED.ordinal
                    )
                )
            )
            return@launch
        }

        // Expects the cache to hold a user and company.
        val userAndCompanyData = apiRepository.getCachedUserAndCompany()!!

        //User is signed in
        if (userAndCompanyData.user.isSignedIn()) {

            // Compares against the lowercase enum name, for example "allow". A signed-in user
            // whose review status is anything else falls through to the sign-in path below.
            if (userAndCompanyData.user.reviewStatus == Constants.REVIEW_STATUS.ALLOW.name.lowercase()) {

                //User allowed and signOut use case
                if (skipSignOut) {
                    // Passes four nulls and the current remote flag; the same call form is used
                    // for signing in further down.
                    val signOutUserRes = apiRepository.setEmployeeStatus(
                        null, null, null, null, remoteSelected.value
                    )

                    // A status that is neither success nor error, such as loading, sends no event
                    // and leaves the remote flag set.
                    if (signOutUserRes.status != Resource.Status.SUCCESS) {
                        if (signOutUserRes.status == Resource.Status.ERROR) {
                            swipedInOutEventChannel.send(
                                SwipedInOutEvent.NavigateToAppStatus(
                                    bundleOf(
                                        "state" to AppStateViewModel.AppStates.ERROR.ordinal,
                                        "exception" to signOutUserRes.exception
                                    )
                                )
                            )
                        }
                    } else {
                        swipedInOutEventChannel.send(
                            SwipedInOutEvent.NavigateToAppStatus(
                                bundleOf(
                                    "state" to AppStateViewModel.AppStates.CONFIRM.ordinal
                                )
                            )
                        )

                        remoteSelected.value = false
                    }
                } else {
                    // Without skipSignOut, the sign-out screen handles the status change.
                    swipedInOutEventChannel.send(SwipedInOutEvent.NavigateToSignOut)
                }
                return@launch
            }
        }

        // Sign in: verify the location first unless the user works remotely
        if (userAndCompanyData.company.location_verification_enabled && !remoteSelected.value) {
            // Any pending QR scan counts as verification, so the beacon check is skipped.
            val qrScanInfo = apiRepository.getQRSCanInfoAsFlow().first()
            if (qrScanInfo == null) {
                // Takes a single beacon snapshot at the company's proximity setting and keeps only
                // beacons in the user's current location; with none found, the QR scanner opens
                // instead of signing in.
                val beaconsInVerificationRange = beaconRepository
                    .getBeaconsInVerificationRange(
                        convertProximityRangeIntoValue(
                            userAndCompanyData.company.beacon_proximity_verification
                        )
                    ).first()

                val beaconsInCurrentLocation =
                    beaconsInVerificationRange.filter { it.locationInRangePk == userAndCompanyData.user.locationPk }

                if (beaconsInCurrentLocation.isEmpty()) {
                    swipedInOutEventChannel.send(
                        SwipedInOutEvent.NavigateToQrScanner
                    )
                    return@launch
                }
            }
        }

        // Without movement fields the user is signed in right away; otherwise the questions screen
        // gets the remote flag, which is cleared here once the event has been sent.
        if (!containsMovementFields) {
            // Sends the same status change as a signed-out swipe; on success CONFIRM is shown and
            // the remote flag is reset, and on ERROR the exception goes to the status screen.
            val signInUserRes = apiRepository.setEmployeeStatus(null, null,null, null, remoteSelected.value)
            if (signInUserRes.status != Resource.Status.SUCCESS) {
                if (signInUserRes.status == Resource.Status.ERROR) {
                    swipedInOutEventChannel.send(
                        SwipedInOutEvent.NavigateToAppStatus(
                            bundleOf(
                                "state" to AppStateViewModel.AppStates.ERROR.ordinal,
                                "exception" to signInUserRes.exception
                            )
                        )
                    )
                }
            } else {
                swipedInOutEventChannel.send(
                    SwipedInOutEvent.NavigateToAppStatus(
                        bundleOf(
                            "state" to AppStateViewModel.AppStates.CONFIRM.ordinal
                        )
                    )
                )

                remoteSelected.value = false
            }
        } else {
            swipedInOutEventChannel.send(
                SwipedInOutEvent.NavigateToEmployeeQuestions(remoteSelected.value)
            )
            remoteSelected.value = false
        }
    }

    /**
     * Closes the locations dialog and opens the location search, but only while no location update
     * is running.
     */
    fun onLocationSearchClick() = viewModelScope.launch {
        if (locationSelectedIndex.value != -1) return@launch
        _showLocationsDialog.value = false
        swipedInOutEventChannel.send(SwipedInOutEvent.NavigateToLocationSearch)
    }

    /**
     * Does nothing unless the company has movements or roaming enabled. An unset firstStartUp
     * counts as true and shows the sharing popup; otherwise scanning starts only when
     * beaconScannerActivated is false or unset.
     */
    fun checkAndStartBeaconService() = viewModelScope.launch {
        val cachedCompanyData = apiRepository.getCachedUserAndCompany()!!
        if (cachedCompanyData.company.movements_enabled || cachedCompanyData.company.movement_roaming_enabled) {
            if (sharedPrefs.getBoolean("firstStartUp", true)) {
                swipedInOutEventChannel.send(SwipedInOutEvent.ShowUserLocationSharingPopup)
            } else if (!sharedPrefs.getBoolean("beaconScannerActivated", false)) {
                swipedInOutEventChannel.send(SwipedInOutEvent.StartBluetoothScanning)
            }
        }
    }

    // Emits true while a beacon of the user's current location is in verification range
    val beaconsInRange = apiRepository.getCachedUserAndCompanyAsFlow().filterNotNull().transformLatest { company ->
        // transformLatest restarts the beacon scan whenever the cached user or company changes,
        // using that company's proximity setting.
        beaconRepository.getBeaconsInVerificationRange(
            convertProximityRangeIntoValue(
                company.company.beacon_proximity_verification
            )
        ).collect { value ->
            Log.d("BEACON_IN_RANGE","Emitting " + value.size)

            // For example, 3 beacons in range with 1 tied to the user's location give true; 0
            // matching give false.
            val filtered = value.filter { it.locationInRangePk == company.user.locationPk }

            // While a location update is running, no value is emitted, so collectors keep the last
            // one they received.
            if (!changeLocationSelected) {
                if ((filtered.size) > 0)
                    emit(true)
                else
                    emit(false)
            }
        }
    }

    /**
     * Chooses the screen for an error by sign-in state: a signed-in user sees ERROR with the
     * exception, and anyone else sees TOKEN_INVALIDATED.
     */
    fun onErrorCheckAWSStatus(exception: Exception?) = viewModelScope.launch {
        val signInState = authRepository.getAwsSignInState().first()

        if (signInState.userState == UserState.SIGNED_IN) {
            swipedInOutEventChannel.send(
                SwipedInOutEvent.NavigateToAppStatus(
                    bundleOf(
                        "state" to AppStateViewModel.AppStates.ERROR.ordinal,
                        "exception" to exception
                    )
                )
            )
        } else {
            swipedInOutEventChannel.send(
                SwipedInOutEvent.NavigateToAppStatus(
                    bundleOf(
                        "state" to AppStateViewModel.AppStates.TOKEN_INVALIDATED.ordinal
                    )
                )
            )
        }
    }
}
