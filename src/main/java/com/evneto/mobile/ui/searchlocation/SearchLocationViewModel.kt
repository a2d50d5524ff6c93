/*
 * Turns a search text into a live list of matching cached locations and handles a user's pick from
 * that list. Picks, dismissals and results are sent as one-shot SearchLocationEvent values through
 * a channel that the screen collects. A pick sends CancelTouchEvents first. It then either
 * dismisses the search, or asks the repository to update the user's location and reports success
 * or failure. The searchQuery and selectedIndex state is shared with the UI. onSearchQueryChange
 * drives the list, and onSearchLocationSelected updates the selection highlight.
 */
package com.evneto.mobile.ui.searchlocation

import android.os.Bundle
import androidx.compose.runtime.mutableStateOf
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evneto.mobile.data.local.Location
import com.evneto.mobile.data.local.LocationsWithBeaconsAndRoamingHistory
import com.evneto.mobile.data.repository.EvneToAPIRepository
import com.evneto.mobile.ui.state.AppStateViewModel
import com.evneto.mobile.utils.Resource
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

@HiltViewModel
class SearchLocationViewModel @Inject constructor(private val apiRepository: EvneToAPIRepository) : ViewModel() {

    /**
     * Each new value restarts the list query in locationsFlow.
     */
    val searchQuery = MutableStateFlow("")
    /**
     * Index of the row being processed. The value -1 means no row is selected.
     */
    val selectedIndex = mutableStateOf(-1)

    /**
     * flatMapLatest cancels the previous inner flow when the query changes. The cached user and
     * company are read once per query, and a null value makes the !! throw. For example, the query
     * "lab" is passed on as "%lab%".
     */
    val locationsFlow = searchQuery.flatMapLatest { searchString ->
        val company = apiRepository.getCachedUserAndCompanyAsFlow().first()!!
        flow {
            emitAll(
                apiRepository.getCachedLocationsByNameAsFlow("%$searchString%")
                    .map { locations ->
                        if (company.company.remote_enabled && company.user.remoteEnabled() && company.company.movements_enabled) {
                            // The extra row is added only when the company allows remote work and
                            // movements and the user is remote-enabled. The row is appended after
                            // the matches, so it always comes last.
                            locations.toMutableList()
                                .apply {
                                    // Extra entry offered when working remotely is allowed
                                    this.add(
                                        LocationsWithBeaconsAndRoamingHistory(
                                            Location(
                                                "",
                                                -999,
                                                -999,
                                                "",
                                                false,
                                                false,
                                                "",
                                                -999,
                                                "",
                                                999,
                                                "WORK REMOTELY",
                                                "",
                                                "",
                                                false,
                                                false
                                            ), null, null)
                                    )
                                }
                        } else {
                            locations
                        }
                    }
            )
        }
    }

    /**
     * This is a rendezvous channel, so each send suspends until the screen receives the event.
     * Through receiveAsFlow, each event goes to only one collector.
     */
    private val searchLocationEventChannel = Channel<SearchLocationEvent>()
    val searchLocationEvent = searchLocationEventChannel.receiveAsFlow()

    fun onSearchQueryChange(query: String) {
        searchQuery.value = query
    }

    /**
     * Each call runs in its own coroutine on viewModelScope, so it is cancelled when the ViewModel
     * is cleared.
     */
    fun onSearchLocationSelected(pk: String, index: Int) = viewModelScope.launch {
        // A pk equal to this text dismisses the search with workingRemotelySelected = true, with
        // no server call and no change to the selection.
        if (pk == "WORK REMOTELY") {
            dismissSearch(true)
        } else {
            // Disable touches
            selectedIndex.value = index
            // This event is sent before any repository call, so the screen can block further taps
            // while the update runs.
            searchLocationEventChannel.send(SearchLocationEvent.CancelTouchEvents)
            val user = apiRepository.getCachedUserAndCompanyAsFlow().first()!!.user

            // Choosing the user's current location only closes the search. In that case
            // selectedIndex keeps the tapped index.
            if (pk == user.locationPk)
                dismissSearch()
            else {
                // The selection is cleared once a response arrives, whether it succeeded or
                // failed.
                val response = apiRepository.setupToUpdateUsersLocation(pk)
                selectedIndex.value = -1
                if (response.status == Resource.Status.SUCCESS)
                    showConfirmation()
                else
                    showError(response.exception)
            }
        }
    }

    fun dismissSearch(workingRemotelySelected: Boolean = false) = viewModelScope.launch {
        searchLocationEventChannel.send(SearchLocationEvent.DismissSearch(workingRemotelySelected))
    }

    fun onScanQRCodeClick() = viewModelScope.launch {
        searchLocationEventChannel.send(SearchLocationEvent.NavigateToQRCodeScanner)
    }

    /**
     * The "state" argument is the ordinal of LOCATION_UPDATED, and popBackStack is true.
     */
    private fun showConfirmation() = viewModelScope.launch {
        searchLocationEventChannel.send(
            SearchLocationEvent.LocationChanged(
                bundleOf(
                    "state" to AppStateViewModel.AppStates.LOCATION_UPDATED.ordinal,
                ),
                true
            )
        )
    }

    /**
     * The bundle carries the ERROR ordinal and the exception, which can be null. popBackStack is
     * false, so the search screen stays on the back stack.
     */
    private fun showError(exception: Exception?) = viewModelScope.launch {
        searchLocationEventChannel.send(
            SearchLocationEvent.NavigateToAppStatus(
                bundleOf(
                    "state" to AppStateViewModel.AppStates.ERROR.ordinal,
                    "exception" to exception,
                ),
                false
            )
        )
    }

    /**
     * These are one-shot UI commands that the screen reacts to as it collects searchLocationEvent.
     */
    sealed class SearchLocationEvent {
        data class DismissSearch(
            val workingRemotelySelected: Boolean
        ) : SearchLocationEvent()

        data class LocationChanged(
            val args: Bundle?,
            val popBackStack: Boolean = false
        ) : SearchLocationEvent()

        object NavigateToQRCodeScanner : SearchLocationEvent()

        data class NavigateToAppStatus(val args: Bundle?, val popBackStack: Boolean = false) : SearchLocationEvent()

        object CancelTouchEvents : SearchLocationEvent()
    }
}
