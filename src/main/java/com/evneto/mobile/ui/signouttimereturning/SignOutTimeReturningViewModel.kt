/*
 * Backs a screen where the user picks when they will be back before signing out, then posts an
 * employee status with a return-time note. Navigation arguments supply an optional new custom
 * status message, whether it joins the default list, and a chosen status id. Together with the
 * selected time label, these decide whether the sign-out button stays flagged as needing input.
 * Choosing a preset or custom time fills timeNotes, which signOut sends, first creating a custom
 * status when a message was given. Navigation and results reach the UI as one-shot events through
 * a channel.
 */
package com.evneto.mobile.ui.signouttimereturning

import android.os.Bundle
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evneto.mobile.R
import com.evneto.mobile.data.local.UserAndCompany
import com.evneto.mobile.data.repository.EvneToAPIRepository
import com.evneto.mobile.ui.state.AppStateViewModel
import com.evneto.mobile.utils.Resource
import com.evneto.mobile.utils.formatDateToPattern
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

@HiltViewModel
class SignOutTimeReturningViewModel @Inject constructor(
    private val apiRepository: EvneToAPIRepository,
) : ViewModel() {

    /**
     * A rendezvous channel: send suspends until the UI collects, and receiveAsFlow hands each
     * event to a single collector only.
     */
    private val signOutTimeReturningEventChannel = Channel<SignOutTimeReturningEvent>()
    val signOutTimeReturningEvent: Flow<SignOutTimeReturningEvent> = signOutTimeReturningEventChannel.receiveAsFlow()

    /**
     * Wraps each cached value in a success Resource; transformLatest cancels an unfinished
     * emission when a newer value arrives.
     */
    var userAndCompany: Flow<Resource<UserAndCompany>> = apiRepository.getCachedUserAndCompanyAsFlow().transformLatest { company ->
        emit(Resource.success(company))
    }

    var signOutMessageRequired: MutableState<Boolean> = mutableStateOf(false)

    var isLoading: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Must be set by the date picker before onUpdateCustomTimeText is called with done true; while
     * null, typed text keeps accumulating and no custom entry is added.
     */
    var customDate: Date? = null
    var timeNotes: String? = null
    var newCustomTime: MutableState<String> = mutableStateOf("")

    var selectedTimeLabel: MutableState<Int?> = mutableStateOf<Int?>(null)

    /**
     * Holds five presets at indices 0 to 4, while index 5 holds at most one custom back_at or
     * back_on entry.
     */
    var times: SnapshotStateList<Int> = mutableStateListOf(
        R.string.back_in_15_mins,
        R.string.back_in_30_mins,
        R.string.back_in_1_hour,
        R.string.back_tomorrow,
        R.string.back_next_week
    )

    /**
     * Collects custom time text across calls and is cleared only once a custom entry is committed.
     */
    private val customTimeStringBuilder = StringBuilder("")
    internal var newCustomStatusMessage: String = ""
    internal var includeNewStatusInDefaultList = false
    internal var selectedStatusId: String? = null

    /**
     * Each value is read only when args exist; absent strings leave the previous value, and a
     * missing boolean reads as false.
     */
    fun checkCustomStatusValue(args: Bundle?): Job = viewModelScope.launch {
        if (args != null) {
            args.getString("newCustomStatusMessage")?.let { message ->
                newCustomStatusMessage = message
            }
        }

        if (args != null) {
            includeNewStatusInDefaultList = args.getBoolean("includeNewStatusInDefaultList")
        }

        if (args != null) {
            args.getString("selectedStatusId")?.let {
                selectedStatusId = it
            }
        }
    }

    fun setSignOutButtonState(isRequired: Boolean) {
        signOutMessageRequired.value = isRequired
        checkSignOutButtonState()
    }

    private fun checkSignOutButtonState() {
        // Recomputes only while flagged, so once it turns false it stays false until
        // setSignOutButtonState(true) runs again. For example, selecting 15 minutes clears the
        // flag, and deselecting later does not restore it.
        if (signOutMessageRequired.value) {
            signOutMessageRequired.value =
                newCustomStatusMessage.isBlank() && selectedTimeLabel.value == null && selectedStatusId == null
        } else {
            signOutMessageRequired.value = false
        }
    }

    fun onUpdateCustomTimeText(value: String, done: Boolean) {
        customTimeStringBuilder.append(value)
        newCustomTime.value = customTimeStringBuilder.toString()
        if (done) {
            customDate?.let { date ->
                // Replace any previously added custom time entry
                if (times.size == 6) {
                    times.removeAt(5)
                }
                // A chosen moment already past gets back_at, and a future one gets back_on; either
                // way the new entry becomes the selection, which builds timeNotes from
                // newCustomTime.
                if (System.currentTimeMillis() > date.time) {
                    times.add(R.string.back_at)
                    setSelectedTime(R.string.back_at)
                } else {
                    times.add(R.string.back_on)
                    setSelectedTime(R.string.back_on)
                }
                customTimeStringBuilder.clear()
            }
        }
    }

    fun setSelectedTime(time: Int?) {
        selectedTimeLabel.value = time

        if (time == null) {
            timeNotes = null
        } else {
            setTimeNotesFormat()
        }

        checkSignOutButtonState()
    }

    private fun setTimeNotesFormat() {
        // Labels outside this list leave timeNotes unchanged.
        when (selectedTimeLabel.value) {
            R.string.back_in_15_mins -> calculateTimeInFuture(15)
            R.string.back_in_30_mins -> calculateTimeInFuture(30)
            R.string.back_in_1_hour -> calculateTimeInFuture(60)
            R.string.back_tomorrow -> timeNotes = "Back tomorrow"
            R.string.back_next_week -> timeNotes = "Back next week"
            R.string.back_at -> timeNotes = "Back at ${newCustomTime.value}"
            R.string.back_on -> timeNotes = "Back on ${newCustomTime.value}"
        }
    }

    private fun calculateTimeInFuture(timeToAdd: Long) {
        // At 2:50 PM, adding 15 minutes and formatting with h:mm a gives 3:05 PM, which is
        // lowercased to "Back at 3:05 pm".
        val newTime = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(timeToAdd)

        timeNotes = "Back at ${
            formatDateToPattern(
                "h:mm a",
                Date(newTime)
            ).lowercase(Locale.ROOT)
        }"
    }

    fun onAddCustomTimeButtonClick(): Job = viewModelScope.launch {
        signOutTimeReturningEventChannel.send(
            SignOutTimeReturningEvent.ShowDateTimePickers
        )
    }

    fun onBackClick(): Job = viewModelScope.launch {
        signOutTimeReturningEventChannel.send(
            SignOutTimeReturningEvent.OnBackClick
        )
    }

    /**
     * Passes popBackStack as true so the confirmation replaces this screen; the error path keeps
     * the default false.
     */
    private fun showConfirmation() = viewModelScope.launch {
        isLoading.value = false
        signOutTimeReturningEventChannel.send(
            SignOutTimeReturningEvent.NavigateToAppStatus(
                bundleOf(
                    "state" to AppStateViewModel.AppStates.CONFIRM.ordinal
                ), true
            )
        )
    }

    private fun showError(exception: Exception?) = viewModelScope.launch {
        isLoading.value = false
        signOutTimeReturningEventChannel.send(
            SignOutTimeReturningEvent.NavigateToAppStatus(
                bundleOf(
                    "state" to AppStateViewModel.AppStates.ERROR.ordinal,
                    "exception" to exception
                )
            )
        )
    }

    fun signOut(): Job = viewModelScope.launch {
        isLoading.value = true

        // With no custom message, the preselected status id is sent as is, together with the time
        // note.
        val response: Resource<*> = if (newCustomStatusMessage.isBlank()) {
            apiRepository.setEmployeeStatus(
                selectedStatusId,
                timeNotes,
                null,
                null,
                false
            )
        } else {
            // A status left out of the default list is created as temporary.
            val customStatusResponse = apiRepository.addCustomStatus(
                customStatus = newCustomStatusMessage,
                isTemporary = !includeNewStatusInDefaultList
            )

            // Only a successful creation yields an id to assign to the employee.
            if (customStatusResponse.status == Resource.Status.SUCCESS) {
                val customStatusData = customStatusResponse.data
                apiRepository.setEmployeeStatus(
                    customStatusData?.id.toString(),
                    timeNotes,
                    null,
                    null,
                    false
                )
            } else {
                // Statuses other than SUCCESS or ERROR return without sending any event.
                if (customStatusResponse.status == Resource.Status.ERROR) {
                    showError(customStatusResponse.exception)
                }
                return@launch
            }
        }

        // Same rule for the final response: success shows confirmation, error shows the error
        // screen, and any other status sends nothing.
        if (response.status == Resource.Status.SUCCESS) {
            showConfirmation()
        } else if (response.status == Resource.Status.ERROR) {
            showError(response.exception)
        }
    }

    /**
     * One-shot UI commands delivered through the channel above.
     */
    sealed class SignOutTimeReturningEvent {
        object ShowDateTimePickers : SignOutTimeReturningEvent()
        object OnBackClick : SignOutTimeReturningEvent()
        /**
         * args carry the AppStates ordinal under "state" and, for errors, the exception under
         * "exception".
         */
        data class NavigateToAppStatus(val args: Bundle?, val popBackStack: Boolean = false) :
            SignOutTimeReturningEvent()
    }
}
