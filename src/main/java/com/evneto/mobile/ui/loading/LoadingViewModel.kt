package com.evneto.mobile.ui.loading

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.amazonaws.mobile.client.AWSMobileClient
import com.amazonaws.mobile.client.UserState
import com.evneto.mobile.data.repository.AuthRepository
import com.evneto.mobile.data.repository.EvneToAPIRepository
import com.evneto.mobile.di.ApplicationScope
import com.evneto.mobile.utils.Resource
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

@HiltViewModel
class LoadingViewModel @Inject constructor(
    private val apiRepository: EvneToAPIRepository,
    private val authRepository: AuthRepository,
    @ApplicationScope private val applicationScope: CoroutineScope
) : ViewModel() {

    sealed class LoadingEvent {
        object NavigateToSwipedInOutFragment : LoadingEvent()
        object NavigateToSignUpFragment : LoadingEvent()
        data class NavigateToErrorFragment(val exception: Exception?) : LoadingEvent()
    }

    /**
     * A rendezvous channel: each send suspends until the UI collects it. receiveAsFlow hands each
     * event to one collector once, so events are not replayed after a configuration change.
     */
    private val loadingEventChannel = Channel<LoadingEvent>()
    val loadingEvent: Flow<LoadingEvent> = loadingEventChannel.receiveAsFlow()

    /**
     * Every emission of either flow can send an event. Only getAwsSignInState errors are caught; a
     * failure in initAwsMobileClient cancels the returned Job without sending any event.
     */
    fun getSignInState(): Job = viewModelScope.launch {
        // 1. Initialise the AWS mobile client
        authRepository.initAwsMobileClient().collect { isSignedIn ->
            if (isSignedIn) {
                // 2. Check AWS user
                authRepository.getAwsSignInState().catch { e ->
                    onDataLoadError(Exception(e))
                }.collect { userState ->
                    if (userState.userState == UserState.SIGNED_IN) {
                        // 3. Check if we have the User and Company cached
                        val cached = apiRepository.getCachedUserAndCompany()
                        if (cached != null) { // cached User and Company
                            onDataLoadCompleted()
                        } else { // Sync Data
                            val resource = apiRepository.syncAllDataAsync()
                            // Any status other than SUCCESS or ERROR sends no event.
                            when (resource.status) {
                                Resource.Status.SUCCESS -> onDataLoadCompleted()
                                // The exception may be null, and it is passed on unchanged.
                                Resource.Status.ERROR -> onDataLoadError(resource.exception)
                                else -> Unit
                            }
                        }
                    } else {
                        // The client is initialised but the AWS user is not signed in
                        onDataDoesNotExist()
                    }
                }
            } else {
                // The client could not be initialised with a signed in user
                loadingEventChannel.send(LoadingEvent.NavigateToSignUpFragment)
            }
        }
    }

    /**
     * Sending in its own coroutine keeps the caller from suspending until the UI receives the
     * event.
     */
    private fun onDataLoadCompleted() = viewModelScope.launch {
        loadingEventChannel.send(LoadingEvent.NavigateToSwipedInOutFragment)
    }

    private fun onDataLoadError(exception: Exception?) = viewModelScope.launch {
        loadingEventChannel.send(
            LoadingEvent.NavigateToErrorFragment(
                exception
            )
        )
    }

    /**
     * Called when the AWS user is not signed in. If a User and Company are cached, the session is
     * logged out and signed out of AWS after a short delay in the application scope, and the user
     * is navigated to the sign up fragment.
     */
    private fun onDataDoesNotExist() = viewModelScope.launch {
        // The log out and sign out run in the application scope so they survive the ViewModel
        // being cleared once navigation happens. The navigation event below does not wait for this
        // job, so the sign up screen appears before the 3 second delay ends.
        applicationScope.launch {
            val cachedUser = apiRepository.getCachedUserAndCompany()
            if (cachedUser != null) {
                delay(3000)
                apiRepository.logOut()
                AWSMobileClient.getInstance().signOut()
            }
        }
        loadingEventChannel.send(LoadingEvent.NavigateToSignUpFragment)
    }
}
