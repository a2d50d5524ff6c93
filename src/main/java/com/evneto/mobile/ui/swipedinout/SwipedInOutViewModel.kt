package com.evneto.mobile.ui.swipedinout

import android.content.SharedPreferences
import android.os.Bundle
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
     * The channel has no buffer, so each send suspends its coroutine until a collector takes the
     * event. receiveAsFlow hands every event to only one collector, and an event is not replayed
     * to later collectors.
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

        if (
            it.first.status == Resource.Status.LOADING
            || it.second.status == Resource.Status.LOADING
        ) {
            emit(Resource.loading(it))
            return@transformLatest
        }

        if (
            it.first.status == Resource.Status.SUCCESS
            && it.second.status == Resource.Status.SUCCESS
        ) {
            // The flag is set as a side effect that onSwipe reads later. If the list is null, the
            // previous value stays. Until a successful pair arrives, it keeps its default of
            // false.
            it.second.data?.let { movementFields ->
                containsMovementFields = movementFields.size > 0
            }
            emit(Resource.success(it))
        } else emit(Resource.error(it))
    }

    val locationInRangePopupData: Flow<LocationsPopupState> =
        combine(
            apiRepository.getLocationsWithBeaconValuesAsFlow(),
            apiRepository.getCachedUserAndCompanyAsFlow(),
            apiRepository.getCachedLocationsAsFlow()
        ) { locationsInRange, userAndCompany, cachedLocations ->
            LocationsPopupState(locationsInRange, userAndCompany, cachedLocations)
        }.debounce(500)

    val bubbleAnimationVisibleState = mutableStateOf(false)
    fun performBubbleAnimationOnLaunch() = viewModelScope.launch {
        delay(300)
        bubbleAnimationVisibleState.value = true
    }

    //AWS
    val awsToken = mutableStateOf("")
    fun getAWSSignInState() = viewModelScope.launch {
        // Waits for the client to initialise and for one sign-in state before reading tokens. If
        // the token read fails, it is reported to Sentry and awsToken keeps its previous value.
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
     * -1 means no location update is running. Every location and dialog handler returns early
     * while an index is set, so a second update can't start until this one finishes.
     */
    private val _locationSelectedIndex = mutableStateOf(-1)
    val locationSelectedIndex = _locationSelectedIndex

    val remoteSelected = mutableStateOf(false)

    fun onLocationNameClick() = viewModelScope.launch {
        if (locationSelectedIndex.value != -1) return@launch
        _showLocationsDialog.value = !_showLocationsDialog.value
    }

    val processingQRPopupVisible = mutableStateOf(false)
    var containsMovementFields = false
    var changeLocationSelected = false

    fun onDefaultLocationsClick() = viewModelScope.launch {
        if (locationSelectedIndex.value != -1) return@launch

        remoteSelected.value = false
        // The dialog closes 300 ms after the remote flag changes.
        delay(300)
        _showLocationsDialog.value = false
    }

    fun onBeaconInfoPopupClick() = viewModelScope.launch {
        if (locationSelectedIndex.value != -1) return@launch

        val cached  = apiRepository.getCachedUserAndCompanyAsFlow().first()
        if (cached.company.movements_enabled) {
            _showBeaconInfoPopup.value = !_showBeaconInfoPopup.value
        }
    }

    fun onSetRemoteFlag() = viewModelScope.launch{
        if (locationSelectedIndex.value != -1) return@launch

        // Toggles rather than sets, so a second tap turns remote work off again.
        remoteSelected.value = !remoteSelected.value
        delay(300)
        _showLocationsDialog.value = false
    }

    fun onUpdateLocation(pk: String, index: Int) = viewModelScope.launch {
        if (locationSelectedIndex.value != -1) return@launch

        _locationSelectedIndex.value = index
        changeLocationSelected = true

        val setupToUpdateLocationRes = apiRepository.setupToUpdateUsersLocation(pk)

        // On failure, changeLocationSelected stays true. Only the success branch clears it.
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

            // Any stored QR scan is cleared after a successful location change, so the next
            // location-verified sign-in has to check beacons or scan again.
            apiRepository.deleteQRScanInfo()
            remoteSelected.value = false
        }
    }

    /**
     * Each new URL is emitted and then deleted 3 seconds later. distinctUntilChanged keeps the
     * same URL from being emitted twice in a row.
     */
    val scannedQRUrl = apiRepository.getQRScanInfoUrlAsFlow().distinctUntilChanged().transform {
        emit(it)
        delay(3000)
        apiRepository.deleteQRScanInfo()
    }

    /**
     * Signs the user in or out. When [skipSignOut] is true an allowed, signed in user
     * is signed out directly instead of being sent to the sign out screen.
     */
    fun onSwipe(skipSignOut: Boolean = false) = viewModelScope.launch {
        performHapticFeedback(vibrator, Constants.VIBRATION_EFFECT.HAPTIC)

        // The AWS session is checked first. Without a signed-in session, no cached user data is
        // read and no status is sent.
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

        val userAndCompanyData = apiRepository.getCachedUserAndCompany()

        //User is signed in
        if (userAndCompanyData.user.isSignedIn) {

            // reviewStatus is compared with the lowercased enum name, for example ALLOW becomes
            // "allow". A signed-in user who isn't allowed falls through to the sign-in path below.
            if (userAndCompanyData.user.reviewStatus == Constants.REVIEW_STATUS.ALLOW.name.lowercase()) {

                //User allowed and signOut use case
                if (skipSignOut) {
                    val signOutUserRes = apiRepository.setEmployeeStatus(
                        null, null, null, null, remoteSelected.value
                    )

                    // Only ERROR leads to the error screen. Any other status that isn't SUCCESS
                    // sends no event, and remoteSelected stays set.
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
                    swipedInOutEventChannel.send(SwipedInOutEvent.NavigateToSignOut)
                }
                return@launch
            }
        }

        // Sign in: verify the location first unless the user works remotely
        if (userAndCompanyData.company.location_verification_enabled && !remoteSelected.value) {
            // A stored QR scan counts as location proof, so the beacon check runs only when there
            // is none.
            val qrSCanInfo = apiRepository.getQRSCanInfoAsFlow().first()
            if (qrSCanInfo == null) {
                val beaconsInVerificationRange = beaconRepository
                    .getBeaconsInVerificationRange(
                        convertProximityRangeIntoValue(
                            userAndCompanyData.company.beacon_proximity_verification
                        )
                    ).first()

                // Only beacons assigned to the user's own location count. Beacons of other
                // locations still send the user to the QR scanner.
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

        // With no movement fields, the status is set directly. Otherwise the questions screen sets
        // it and gets the remote choice passed along before the flag is reset.
        if (!containsMovementFields) {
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

    fun onLocationSearchClick() = viewModelScope.launch {
        if (locationSelectedIndex.value != -1) return@launch
        _showLocationsDialog.value = false
        swipedInOutEventChannel.send(SwipedInOutEvent.NavigateToLocationSearch)
    }

    fun checkAndStartBeaconService() = viewModelScope.launch {
        val cachedCompanyData = apiRepository.getCachedUserAndCompany()
        if (cachedCompanyData.company.movements_enabled || cachedCompanyData.company.movement_roaming_enabled) {
            // Both preferences fall back to defaults when missing. A missing "firstStartUp" shows
            // the sharing popup, and a missing "beaconScannerActivated" starts scanning once
            // startup has been recorded.
            if (sharedPrefs.getBoolean("firstStartUp", true)) {
                swipedInOutEventChannel.send(SwipedInOutEvent.ShowUserLocationSharingPopup)
            } else if (!sharedPrefs.getBoolean("beaconScannerActivated", false)) {
                swipedInOutEventChannel.send(SwipedInOutEvent.StartBluetoothScanning)
            }
        }
    }

    // Emits whether signing in needs an external verification: location verification is
    // enabled, no beacon of the user's location is in range and the user isn't already allowed
    val beaconsInRange = apiRepository.getCachedUserAndCompanyAsFlow().transformLatest { userAndCompany ->
        beaconRepository.getBeaconsInVerificationRange(
            convertProximityRangeIntoValue(
                userAndCompany.company.beacon_proximity_verification
            )
        ).collect {
            // The check runs again on every beacon emission. transformLatest restarts the beacon
            // scan whenever the cached user or company changes, using that company's proximity
            // setting.
            val containsBeaconsFromCurrentLocation =
                it.any { it.locationInRangePk == userAndCompany.user.locationPk }
            val readyForExternalActionSignInPossible =
                (userAndCompany.company.location_verification_enabled
                        && (it.isEmpty() || !containsBeaconsFromCurrentLocation))
                        && !(!userAndCompany.user.reviewStatus.isNullOrEmpty() && userAndCompany.user.reviewStatus == Constants.REVIEW_STATUS.ALLOW.name.lowercase())
                emit(readyForExternalActionSignInPossible)
            }
    }

    /**
     * The error screen is shown only while the AWS session is still signed in. Otherwise the
     * token-invalidated screen is shown, and the exception is dropped.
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
