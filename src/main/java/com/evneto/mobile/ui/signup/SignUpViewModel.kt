/*
 * Runs a sign-up screen that takes an email, checks it, looks up region settings and asks for an
 * email sign-in, then reports the outcome as a navigation event. The email text, invalid flag and
 * loading flag are LiveData the screen observes. Outcomes go through a Channel exposed as a Flow.
 * onSendClick stops at the first failing step: network, pattern, region lookup, then sign-in.
 */
package com.evneto.mobile.ui.signup

import android.content.SharedPreferences
import android.os.Bundle
import android.util.Patterns
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evneto.mobile.data.repository.AuthRepository
import com.evneto.mobile.ui.state.AppStateViewModel
import com.evneto.mobile.utils.NetworkLiveData
import com.evneto.mobile.utils.Resource
import com.evneto.mobile.utils.SentryUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class SignUpViewModel @Inject constructor(
    private val auth: AuthRepository,
    private val sharedPrefs: SharedPreferences,
) : ViewModel() {
    private val email = MutableLiveData("")
    val emailLiveData: LiveData<String> = email
    private val invalidEmail = MutableLiveData(false)
    val invalidEmailLiveData: LiveData<Boolean> = invalidEmail
    private val isLoading = MutableLiveData(false)
    val isLoadingLiveData: LiveData<Boolean> = isLoading

    /**
     * The channel has no buffer, so send suspends until a collector takes the event. That is why
     * showConfirmation and showError each launch their own coroutine. receiveAsFlow hands each
     * event to one collector only.
     */
    private val signUpEventChannel = Channel<SignUpEvent>()
    val signUpEvent: Flow<SignUpEvent> = signUpEventChannel.receiveAsFlow()

    fun onEmailChange(newEmail: String) {
        setSentryUtilLastEvent("emailTextField.onTextChange")
        invalidEmail.value = false
        email.value = newEmail
    }

    private fun isEmailValid(emailVal: CharSequence?): Boolean {
        return emailVal != null && Patterns.EMAIL_ADDRESS.matcher(emailVal).matches()
    }

    fun onCancelButtonClick() {
        setSentryUtilLastEvent("emailTextField.trailingIconOnClick")
        invalidEmail.value = false
        email.value = ""
    }

    fun onSendClick(): Job = viewModelScope.launch {
        setSentryUtilLastEvent("sendButton.OnClick")

        // Offline, this returns without changing any LiveData or sending an event.
        if(!NetworkLiveData.isNetworkConnected()) {
            return@launch
        }

        // A null value becomes the text "null", which fails the pattern. The email is lowercased
        // here and at each later use, so the checked, stored and sent values match.
        if(!isEmailValid(email.value.toString().lowercase())) {
            invalidEmail.value = true
            isLoading.value = false
            return@launch
        }

        isLoading.value = true
        val regionResp = auth.getRegionSettingsForEmail(email.value.toString().lowercase())
        if (regionResp.status != Resource.Status.SUCCESS) {
            showError(regionResp.exception)
            return@launch
        }

        // The send time and the lowercased email are saved before the sign-in request. They stay
        // saved even if the request then fails.
        sharedPrefs.edit().putString("emailSentStartTime", System.currentTimeMillis().toString()).apply()
        sharedPrefs.edit().putString("signUpEmail", email.value.toString().lowercase()).apply()

        // Only the first emission of the flow is used. A successful result other than the two
        // listed values sends no event. So does a failure with a null exception.
        auth.signInUsingEmailAsFlow(email.value.toString().lowercase()).first().let{ result ->
            if(result.status == Resource.Status.SUCCESS &&
                (result.data == AuthRepository.EvneToSignInResult.SIGNED_IN ||
                        result.data == AuthRepository.EvneToSignInResult.SIGNEDIN_AFTER_SIGNUP)) {
                // The state travels as an enum ordinal, so the receiver must read it with the same
                // AppStates order.
                showConfirmation(bundleOf("state" to AppStateViewModel.AppStates.EMAIL_SENT.ordinal))
            } else if(result.status != Resource.Status.SUCCESS) {
                result.exception?.let { exception ->
                    if(exception.localizedMessage?.contains("email does not exist", true) == true)
                        showConfirmation(bundleOf("state" to AppStateViewModel.AppStates.NO_EMAIL_MATCH.ordinal))
                    else
                        showError(result.exception)
                }
            }
        }
    }

    private fun showConfirmation(args: Bundle): Job = viewModelScope.launch {
        signUpEventChannel.send(
            SignUpEvent.NavigateToAppStatus(args)
        )
    }

    private fun showError(exception: Exception?): Job = viewModelScope.launch {
        signUpEventChannel.send(
            SignUpEvent.NavigateToAppStatus(
                bundleOf(
                    "state" to AppStateViewModel.AppStates.ERROR.ordinal,
                    "exception" to exception
                )
            )
        )
    }

    private fun setSentryUtilLastEvent(action: String) {
        // Gives values such as "SignUpFragment sendButton.OnClick".
        SentryUtils.setExtra("last.event", SignUpFragment::class.simpleName + " " + action)
    }

    /**
     * invalidEmail is not cleared here, unlike in onCancelButtonClick.
     */
    fun resetView() {
        isLoading.value = false
        email.value = ""
    }

    sealed class SignUpEvent {
        /**
         * Neither caller sets popBackStack, so it is always false here.
         */
        data class NavigateToAppStatus(val args: Bundle?, val popBackStack: Boolean = false) : SignUpEvent()
    }
}
