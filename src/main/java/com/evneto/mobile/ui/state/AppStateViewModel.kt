/*
 * Drives a status screen from a Bundle. showUIForAppState reads a state ordinal, sets appState and
 * then, usually after a delay, animationVisibleState; the UI observes both as LiveData. Compose
 * state holders carry user, company and location text loaded from the repository, and some states
 * also trigger haptic feedback. One-off navigation and browser requests go through a Channel
 * exposed as a Flow. The QR location-update path ends by queueing PopBackstack through
 * popBackstackAfterDelay.
 */
package com.evneto.mobile.ui.state

import android.os.Bundle
import android.os.Vibrator
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evneto.mobile.core.Constants
import com.evneto.mobile.data.local.QRScanInfo
import com.evneto.mobile.data.repository.EvneToAPIRepository
import com.evneto.mobile.utils.Resource
import com.evneto.mobile.utils.performHapticFeedback
import dagger.hilt.android.lifecycle.HiltViewModel
import java.net.UnknownHostException
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

@HiltViewModel
class AppStateViewModel @Inject constructor(
    private val apiRepository: EvneToAPIRepository,
    private val vibrator: Vibrator) : ViewModel() {

    /**
     * The Channel is built without a buffer, so send suspends until a collector takes the event.
     * receiveAsFlow hands each event to one collector rather than broadcasting it.
     */
    private val appStateEventChannel = Channel<AppStateEvent>()
    val appStateEvent = appStateEventChannel.receiveAsFlow()

    /**
     * Public read-only views of the private MutableLiveData below, so only this ViewModel can
     * change them. The getters read the fields only when called, so declaring them first is fine.
     */
    val appStateLiveData: LiveData<AppStates>  get() = appState
    val animationVisibleStateLiveData: LiveData<Boolean>  get() = animationVisibleState
    private val appState = MutableLiveData<AppStates>()
    private val animationVisibleState = MutableLiveData<Boolean>()

    val isUserSignedIn = mutableStateOf(false)
    val userLocation = mutableStateOf("")
    val companyName = mutableStateOf("")
    val newLocation = mutableStateOf("")



    /**
     * @if you want to get info for a custom state on your ui (error,confirmed,etc..) pass a bundle with the values.
     * @keys: state(enum AppStates ordinal)
     */

    fun showUIForAppState(args:Bundle?) = viewModelScope.launch{
        if(args == null)return@launch
        // getInt returns 0 when the key is absent, which is the AUTH_SUCCESS ordinal.
        val state = args.getInt("state")
        if(state == AppStates.ERROR.ordinal){
            val exception = args.get("exception")
            // Only an UnknownHostException whose message contains this text is shown as
            // NO_INTERNET. Any other exception, or none, stays ERROR.
            if(exception is UnknownHostException && (exception.localizedMessage?.contains("No address associated with hostname") == true)){
                appState.value = AppStates.NO_INTERNET
            }else{
                appState.value = AppStates.ERROR
            }
            //short delay before showing the animation
            delay(Constants.APP_STATE_ANIMATION_DELAY)
            animationVisibleState.value = true
            return@launch
        }
        else if(state == AppStates.CONFIRM.ordinal){
            // CONFIRM fills the Compose fields from the first cached value. It then falls through
            // to the shared ending, which sets appState and shows the animation.
            val result =  apiRepository.getCachedUserAndCompanyAsFlow().first()!!
            isUserSignedIn.value = result.user.isSignedIn()
            userLocation.value = result.user.locationName!!
            companyName.value = result.company.name
            delay(Constants.APP_STATE_ANIMATION_DELAY)
            vibrator.performHapticFeedback(Constants.VIBRATION_EFFECT.CONFIRMATION)
        }
        else if(state == AppStates.PENDING_APPROVAL.ordinal){
            delay(Constants.APP_STATE_ANIMATION_DELAY)
            vibrator.performHapticFeedback(Constants.VIBRATION_EFFECT.CONFIRMATION)
        } else if (state == AppStates.LOCATION_UPDATED.ordinal) {
            val location = apiRepository.getDefaultLocationAsFlow().first()
            newLocation.value = location.name
        }
        else if(state == AppStates.QR_UPDATE_LOCATION.ordinal){
          // The empty default makes a missing key exit before any state changes.
          val newLocationPK = args.getString("updateLocationToPk","")
            if(newLocationPK.isNullOrEmpty())return@launch
            // The previous scan info is read before the update call so its qrType can be carried
            // into the new record.
            val previousInfo = apiRepository.getQRSCanInfoAsFlow().first()
            val newLocation = apiRepository.getCachedLocationByPKAsFlow(newLocationPK).first()
            // The local newLocation shadows the property, so the property is reached through
            // this@AppStateViewModel.
            this@AppStateViewModel.newLocation.value = newLocation?.name ?: ""
            // The state and animation are shown at once, without the usual delay, while the
            // network call runs.
            appState.value = AppStates.values()[state]
            animationVisibleState.value = true
            val result = apiRepository.setupToUpdateUsersLocation(newLocationPK)
            if(result.status == Resource.Status.SUCCESS){
                if(previousInfo == null){
                    //no earlier scan info to update, just go back
                    popBackstackAfterDelay(0)
                    return@launch
                }
                // The new record keeps only qrType from the previous info.
                val newInfo = QRScanInfo(1,null,previousInfo.qrType)
                apiRepository.updateQRScanInfo(newInfo)
                popBackstackAfterDelay(0)
            }else {
                // On failure the screen switches to ERROR. The animation is already visible from
                // the step above.
                appState.value = AppStates.ERROR
            }
            return@launch
        }

        // Shared ending for every state that did not return earlier. values()[state] throws if the
        // ordinal is out of range.
        appState.value = AppStates.values()[state]
        //short delay before showing the animation
        delay(Constants.APP_STATE_ANIMATION_DELAY)
        animationVisibleState.value = true

    }
    /**
     * Sends a navigate to the codeFragment nav event after a delay
     */
    fun navigateToCodeFragment() = viewModelScope.launch{
        delay(Constants.APP_STATE_DELAY)
        appStateEventChannel.send(AppStateEvent.NavigateToCodeFragment)
    }
    fun navigateToStartDestination() = viewModelScope.launch{
        delay(Constants.APP_STATE_DELAY)
        appStateEventChannel.send(AppStateEvent.NavigateToStartDestination)
    }
    /**
     * A delay of 0 sends PopBackstack without waiting.
     */
    fun popBackstackAfterDelay(delay: Long) = viewModelScope.launch{
        delay(delay)
        appStateEventChannel.send(AppStateEvent.PopBackstack)
    }
    fun navigateBack() = viewModelScope.launch{
        appStateEventChannel.send(AppStateEvent.NavigateBack)
    }

    fun stopBeaconService() = viewModelScope.launch{
        appStateEventChannel.send(AppStateEvent.StopBeaconService)
    }

    fun onLearnMoreClick() = viewModelScope.launch{
        val url = "https://www.company.example/"
        appStateEventChannel.send(AppStateEvent.OpenBrowser(url))
    }


    sealed class AppStateEvent {
        object NavigateToCodeFragment: AppStateEvent()
        object NavigateToStartDestination: AppStateEvent()
        object PopBackstack: AppStateEvent()
        object NavigateBack: AppStateEvent()
        object StopBeaconService: AppStateEvent()
        data class OpenBrowser(val url : String): AppStateEvent()
    }
    /**
     * Callers pass the ordinal, so the order of these constants is part of the Bundle contract.
     * Reordering them changes which state a stored number means.
     */
    enum class AppStates {
        AUTH_SUCCESS,
        NO_EMAIL_MATCH,
        EMAIL_SENT,
        NO_INTERNET,
        CONFIRM,
        ERROR,
        PENDING_APPROVAL,
        TOKEN_INVALIDATED,
        LOCATION_UPDATED,
        QR_ROAMING_DISABLED,
        QR_NON_EVNETO_SCANNED,
        QR_UPDATE_LOCATION
    }
}
