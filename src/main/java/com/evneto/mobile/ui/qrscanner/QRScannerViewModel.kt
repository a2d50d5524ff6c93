/*
 * Takes a scanned QR string, checks it locally and then with the server, and turns each outcome
 * into an event. Events go into a channel that the screen collects as a flow. Events lead to the
 * status screen, the employee questions, a browser or back. isProcessing goes up when a scan
 * starts and comes down as the handled outcomes are sent. The stored scan info is written once a
 * location is returned and removed again on error or when roaming is off.
 */
package com.evneto.mobile.ui.qrscanner

import android.os.Bundle
import android.os.Vibrator
import androidx.compose.runtime.mutableStateOf
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evneto.mobile.core.Constants
import com.evneto.mobile.data.local.QRScanInfo
import com.evneto.mobile.data.repository.EvneToAPIRepository
import com.evneto.mobile.ui.state.AppStateViewModel
import com.evneto.mobile.utils.Resource
import com.evneto.mobile.utils.performHapticFeedback
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

@HiltViewModel
class QRScannerViewModel @Inject constructor(
    private val apiRepository: EvneToAPIRepository,
    private val vibrator: Vibrator,
) : ViewModel() {

    /**
     * The channel has no buffer, so each send suspends until a collector takes the event.
     * receiveAsFlow hands each event to one collector only, once.
     */
    private val qRScannerEventChannel = Channel<QRScannerEvent>()
    val qRScannerEvent: Flow<QRScannerEvent> = qRScannerEventChannel.receiveAsFlow()

    /**
     * Compose state, so any composable reading it recomposes when a scan starts or finishes.
     */
    val isProcessing = mutableStateOf(false)
    val cameraPermissionsEnabled = mutableStateOf(false)

    fun updateCameraPermissionsState(hasPermissions: Boolean) {
        cameraPermissionsEnabled.value = hasPermissions
    }

    /**
     * Each call starts its own coroutine, and the function does not read isProcessing itself.
     */
    fun processBarcode(barcode: String) = viewModelScope.launch {
        vibrator.performHapticFeedback(Constants.VIBRATION_EFFECT.HAPTIC)

        isProcessing.value = true
        // Quick check that the code belongs to EvneTo
        if (!barcode.lowercase().contains("evneto")){
            // The match ignores case and position, so "EvneTo" anywhere in the string passes on to
            // the server check. Anything else goes to the non-EvneTo status without a network
            // call.
            navigateToAppStatus(
                bundleOf("state" to AppStateViewModel.AppStates.QR_NON_EVNETO_SCANNED.ordinal)
            )
            isProcessing.value = false
            return@launch
        }

        // Only the first cached value is read. With no cached user the coroutine ends here.
        val user = apiRepository.getCachedUserAndCompanyAsFlow().first() ?: return@launch

        // verify new location post to server
        val response = apiRepository.verifyLocation(barcode)

        // Only SUCCESS and ERROR are handled. Any other status ends the coroutine without an
        // event.
        if (response.status == Resource.Status.SUCCESS){
            val responseBody = response.data ?: return@launch
            val location = responseBody.data.location
            if (location == null){
                // Another company's code comes back unverified (verified null): unable to proceed.
                if (responseBody.data.verified == null) {
                    navigateToAppStatus(
                        bundleOf("state" to AppStateViewModel.AppStates.QR_NON_EVNETO_SCANNED.ordinal)
                    )
                } else {
                    // A known code with no location is opened as a URL in the browser, and the
                    // scanner is popped from the back stack.
                    qRScannerEventChannel.send(QRScannerEvent.NavigateToBrowser(barcode, popBackStack = true))
                }
                isProcessing.value = false
                return@launch
            }

            // store the scanned QR code
            apiRepository.updateQRScanInfo(QRScanInfo(1, barcode, "qr-${responseBody.data.qrType}"))

            // If the returned location matches the user's own locationPk, this counts as a
            // check-in at the home location. Any other location goes through the roaming rules
            // below.
            if (location.id == user.user.locationPk) {
                if (apiRepository.hasMovementFields()){
                    // When movement fields exist, the questions screen collects them instead of
                    // submitting here.
                    qRScannerEventChannel.send(QRScannerEvent.NavigateToEmployeeQuestions)
                    isProcessing.value = false
                    return@launch
                }
                val submitResponse = apiRepository.setEmployeeStatus(null, null, null, null, false)
                if (submitResponse.status == Resource.Status.SUCCESS){
                    navigateToAppStatus(
                        bundleOf("state" to AppStateViewModel.AppStates.CONFIRM.ordinal),
                        popBackStack = true
                    )
                } else if (submitResponse.status == Resource.Status.ERROR){
                    navigateToAppStatus(
                        bundleOf("state" to AppStateViewModel.AppStates.ERROR.ordinal,
                            "exception" to submitResponse.exception)
                    )

                    // On a failed submit, the scan info saved above is removed again.
                    apiRepository.deleteQRScanInfo()
                }
                isProcessing.value = false

            } else {
                if (user.company.movement_roaming_enabled){
                    // With roaming enabled, the new location's id travels in the bundle as
                    // updateLocationToPk for the status screen to apply.
                    navigateToAppStatus(
                        bundleOf(
                            "state" to AppStateViewModel.AppStates.QR_UPDATE_LOCATION.ordinal,
                            "updateLocationToPk" to location.id
                        ),
                        popBackStack = true
                    )
                } else {
                    navigateToAppStatus(
                        bundleOf("state" to AppStateViewModel.AppStates.QR_ROAMING_DISABLED.ordinal),
                        popBackStack = true
                    )

                    apiRepository.deleteQRScanInfo()
                }

                isProcessing.value = false
            }
        } else if (response.status == Resource.Status.ERROR){
            navigateToAppStatus(
                bundleOf("state" to AppStateViewModel.AppStates.ERROR.ordinal,
                    "exception" to response.exception)
            )

            isProcessing.value = false
            apiRepository.deleteQRScanInfo()
        }
    }

    fun onBackPressed() = viewModelScope.launch {
        qRScannerEventChannel.send(QRScannerEvent.OnBack)
    }

    /**
     * Sends from its own coroutine, so processBarcode does not wait for the screen to take the
     * event. The "state" value is an AppStates ordinal, so reordering that enum changes which
     * screen a stored number means.
     */
    private fun navigateToAppStatus(
        args: Bundle,
        popBackStack: Boolean = false) = viewModelScope.launch {
        qRScannerEventChannel.send(QRScannerEvent.NavigateToAppStatus(args, popBackStack))
    }

    /**
     * popBackStack tells the screen whether to remove the scanner before navigating.
     */
    sealed class QRScannerEvent {
        object OnBack : QRScannerEvent()
        object NavigateToEmployeeQuestions : QRScannerEvent()
        data class NavigateToAppStatus(
            val args: Bundle?,
            val popBackStack: Boolean = false
        ) : QRScannerEvent()
        data class NavigateToBrowser(
            val url: String,
            val popBackStack: Boolean = false
        ) : QRScannerEvent()
    }
}
