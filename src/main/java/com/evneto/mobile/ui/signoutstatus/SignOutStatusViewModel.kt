/*
 * Holds the state of a sign-out status picker and turns the user's choice into a navigation event.
 * Compose state fields hold the typed text, the checkbox and the selected index. The screen must
 * pass the loaded statuses to onUpdateLoadedStatuses before a selection is resolved, because
 * goToTimeReturningScreen indexes that list. Events travel through a channel exposed as a flow, so
 * each event is received by a single collector.
 */
package com.evneto.mobile.ui.signoutstatus

import android.os.Bundle
import androidx.compose.runtime.mutableStateOf
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evneto.mobile.data.local.CustomStatus
import com.evneto.mobile.data.repository.EvneToAPIRepository
import com.evneto.mobile.utils.Resource
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

@HiltViewModel
class SignOutStatusViewModel @Inject constructor(private val apiRepository: EvneToAPIRepository) :
    ViewModel() {

    sealed class SignOutStatusEvent {
        object OnCancelClick : SignOutStatusEvent()
        data class NavigateToTimeReturning(val args: Bundle?) : SignOutStatusEvent()
    }

    enum class NextScreenFlow {
        NextButton,
        SkipButton,
        SelectedStatus
    }

    /**
     * A default Channel has no buffer, so send suspends until the screen collects the event.
     */
    private val signOutStatusEventChannel = Channel<SignOutStatusEvent>()
    val signOutStatusEvent = signOutStatusEventChannel.receiveAsFlow()

    var customStatuses: Flow<Resource<List<CustomStatus>>> = apiRepository.getCustomStatusesAsFlow()

    var loadedCustomStatuses: List<CustomStatus> = emptyList()

    var showAddCustomStatus = mutableStateOf(false)
    var includeInDefaultList = mutableStateOf(false)

    var newCustomStatus = mutableStateOf("")
    /**
     * -1 means no status is selected.
     */
    var selectedStatusIndex = mutableStateOf(-1)

    fun onUpdateLoadedStatuses(loadedList: List<CustomStatus>) {
        loadedCustomStatuses = loadedList
    }

    fun onUpdateIncludeInDefaultListCheckBox(checked: Boolean) {
        includeInDefaultList.value = checked
    }

    fun onUpdateCustomStatusText(newStatus: String) {
        // Text longer than 100 characters is cut, so a 120-character paste keeps only its first
        // 100.
        newCustomStatus.value = newStatus.take(100)
    }

    fun onAddCustomStatusButtonClick() {
        // Each click flips the panel between shown and hidden.
        showAddCustomStatus.value = showAddCustomStatus.value != true
    }

    fun onCancelClick(): Job = viewModelScope.launch {
        // The cancel event is sent only after the scan info deletion returns.
        apiRepository.deleteQRScanInfo()
        signOutStatusEventChannel.send(SignOutStatusEvent.OnCancelClick)
    }

    fun setSelectedStatus(index: Int) {
        selectedStatusIndex.value = index
        // Choosing index 2 navigates at once, while -1 only clears the selection.
        if (index != -1) goToTimeReturningScreen(NextScreenFlow.SelectedStatus, index)
    }

    fun goToTimeReturningScreen(nextScreenFlow: NextScreenFlow, index: Int): Job =
        viewModelScope.launch {

            selectedStatusIndex.value = index

            var selectedStatusId: String? = null
            var newStatusMessage = ""

            // SelectedStatus sends the chosen item's id and clears the typed text. NextButton
            // reuses a loaded status whose label matches the text exactly; otherwise it sends the
            // text as a new message with a null id. SkipButton sends neither.
            when (nextScreenFlow) {
                NextScreenFlow.SelectedStatus -> {
                    selectedStatusId =
                        loadedCustomStatuses[selectedStatusIndex.value].id
                    newCustomStatus.value = ""
                    delay(250)
                }
                NextScreenFlow.NextButton -> {
                    val existingCustomStatus = loadedCustomStatuses.indexOfFirst {
                        it.label == newCustomStatus.value
                    }
                    // If index 3 has the label "Lunch" and the user typed "Lunch", index 3 becomes
                    // selected and its id is sent.
                    if (existingCustomStatus != -1) {
                        selectedStatusIndex.value = existingCustomStatus
                        selectedStatusId =
                            loadedCustomStatuses[selectedStatusIndex.value].id
                    } else {
                        newStatusMessage = newCustomStatus.value
                    }
                }
                else -> {
                    /** skip */
                }
            }

            // The receiving screen reads these three bundle keys by name.
            signOutStatusEventChannel.send(
                SignOutStatusEvent.NavigateToTimeReturning(
                    bundleOf(
                        "newCustomStatusMessage" to newStatusMessage,
                        "includeNewStatusInDefaultList" to includeInDefaultList.value,
                        "selectedStatusId" to selectedStatusId
                    )
                )
            )
        }

}
