/*
 * Drives a six-character sign-in code screen. It splits typed input into six display slots,
 * submits the code once six characters are present, and turns the auth result into Compose state
 * flags or one-shot navigation events. A three-minute window is measured from a send time stored
 * in shared preferences, and a self-rearming one-second timer advances progress until 180 seconds
 * mark the code as timed out. Requesting a new code rewrites that start time and resets input and
 * timer state. setTimerValue must be called to start counting, and setTimerCancel stops the
 * pending tick.
 */
package com.evneto.mobile.ui.code

import android.content.SharedPreferences
import android.os.Bundle
import android.os.CountDownTimer
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.amazonaws.mobile.client.results.SignInState
import com.evneto.mobile.data.repository.AuthRepository
import com.evneto.mobile.ui.state.AppStateViewModel
import com.evneto.mobile.utils.Resource
import com.evneto.mobile.utils.SentryUtils
import java.util.concurrent.TimeUnit
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

@HiltViewModel
class CodeViewModel @Inject constructor(
    private val auth: AuthRepository,
    private val sharedPrefs: SharedPreferences
) : ViewModel() {
    /**
     * The channel is unbuffered, so send suspends until the UI collects. That is why every send
     * below runs in its own viewModelScope coroutine.
     */
    private val codeEventChannel = Channel<CodeEvent>()
    val codeEvent = codeEventChannel.receiveAsFlow()
    val invalidCode = mutableStateOf(false)
    val timedOut = mutableStateOf(false)

    val progress = mutableStateOf(0f)
    /**
     * Whole seconds elapsed since the code was sent. progress is this value divided by 180.
     */
    private var timerProgress = 0L
    private var countDownTimer: CountDownTimer? = null
    val fullCode = mutableStateOf("")
    val checkingCode = mutableStateOf(false)
    var codeInputValues: SnapshotStateList<String> = mutableStateListOf("", "", "", "", "", "")
        private set

    /**
     * A missing start time counts as already timed out. For example, a code sent 45,000 ms ago
     * gives timerProgress 45 and progress 0.25, and ticking continues from there.
     */
    fun setTimerValue() {
        val initial = sharedPrefs.getString("emailSentStartTime", "unknown").toString()
        if (initial == "unknown") {
            checkingCode.value = false
            timedOut.value = true
        } else {
            // toSeconds truncates, so 45,999 ms counts as 45 seconds.
            val diff = (System.currentTimeMillis() - initial.toLong())
            timerProgress = TimeUnit.MILLISECONDS.toSeconds(diff)
            if (timerProgress < 180L) {
                progress.value = timerProgress.toFloat() / 180
                scheduleNextTimer()
            } else {
                checkingCode.value = false
                timedOut.value = true
            }
        }
    }

    /**
     * Each timer runs a single one-second interval and schedules the next from onFinish, so
     * countDownTimer holds only the latest one. onTick does nothing.
     */
    private fun scheduleNextTimer() {
        countDownTimer = object : CountDownTimer(1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                timerProgress += 1L
                if (timerProgress < 180L) {
                    progress.value = timerProgress.toFloat() / 180
                    scheduleNextTimer()
                } else {
                    checkingCode.value = false
                    timedOut.value = true
                }
            }
        }.start()
    }

    /**
     * Cancelling the pending timer ends the chain, because the next timer is only created in
     * onFinish.
     */
    fun setTimerCancel() {
        countDownTimer?.cancel()
    }

    fun onCodeChange(inputCode: String) {
        // Records the last UI event as Sentry extra context.
        SentryUtils.setExtra("last.event", CodeFragment::class.simpleName + " codeTextField.onTextChange")

        invalidCode.value = false
        fullCode.value = inputCode
        // Each change rebuilds the six slots from the whole input rather than editing the current
        // list. Characters past the sixth have no slot.
        codeInputValues = mutableStateListOf("", "", "", "", "", "")
        inputCode.take(6).forEachIndexed { index, letter ->
            codeInputValues[index] = letter.toString()
        }
        // The code is submitted only at exactly six characters, and not while a check is already
        // running, so further edits cannot start parallel sign-ins.
        if (inputCode.length == 6) {
            if (!checkingCode.value) {
                // joinToString separates items with ", ", and the replace removes that separator.
                // For example, slots 1,2,3,4,5,6 become "1, 2, 3, 4, 5, 6" and then "123456".
                signInWithCode(codeInputValues.joinToString().replace(", ", ""))
            }
        }
    }

    fun onSendNewCode() = viewModelScope.launch {
        val signUpEmail = sharedPrefs.getString("signUpEmail", "")
        // With no stored email, nothing is sent and the screen state is simply reset.
        if (signUpEmail.isNullOrEmpty()) {
            resetValues()
            return@launch
        }
        // Only the first emission of the flow is used.
        val result = auth.signInUsingEmailAsFlow(signUpEmail).first()
        if (result.status == Resource.Status.SUCCESS) {
            // A new start time is stored only on success, restarting the window for the next
            // setTimerValue call.
            sharedPrefs.edit()
                .putString("emailSentStartTime", System.currentTimeMillis().toString()).apply()
            if (result.data == AuthRepository.EvneToSignInResult.SIGNED_IN || result.data == AuthRepository.EvneToSignInResult.SIGNEDIN_AFTER_SIGNUP) {
                showConfirmation(
                    bundleOf("state" to AppStateViewModel.AppStates.EMAIL_SENT.ordinal), popBackStack = false
                )
            } else {
                // For other results, a message containing "email does not exist" leads to
                // NO_EMAIL_MATCH, and any other non-empty message leads to the error screen. A
                // null or empty message navigates nowhere.
                result.exception?.localizedMessage?.let { errorMessage ->
                    if (errorMessage.isNotEmpty()) {
                        if (errorMessage.contains("email does not exist", true)) {
                            showConfirmation(
                                bundleOf("state" to AppStateViewModel.AppStates.NO_EMAIL_MATCH.ordinal),
                                popBackStack = false
                            )
                        } else {
                            showError(result.exception)
                        }
                    }
                }
            }
        }
        // Runs after every outcome, successful or not.
        resetValues()
    }

    fun signInWithCode(code: String) = viewModelScope.launch {
        // checkingCode is cleared only by resetCodeInputValues or the timeout branches. After DONE
        // or an ignored state it stays true.
        checkingCode.value = true
        val result = auth.confirmSignInWithCode(code).first()

        if (result.status == Resource.Status.SUCCESS) {
            when (result.data?.signInState) {
                SignInState.DONE -> {
                    // Removing both keys means a later setTimerValue finds no start time and
                    // reports a timeout.
                    sharedPrefs.edit().remove("emailSentStartTime").apply()
                    sharedPrefs.edit().remove("signUpEmail").apply()
                    showConfirmation(
                        bundleOf("state" to AppStateViewModel.AppStates.AUTH_SUCCESS.ordinal), popBackStack = true
                    )
                }
                // A custom challenge after submitting means the code was rejected and another
                // attempt is expected.
                SignInState.CUSTOM_CHALLENGE -> {
                    invalidCode.value = true
                    resetCodeInputValues()
                }
                else -> {
                    /* IGNORED */
                }
            }
        } else if (result.status == Resource.Status.ERROR) {
            val errorMessage = result.exception?.message
            // Matching uses case-insensitive substrings. A null or empty message leaves every flag
            // unchanged.
            if (!errorMessage.isNullOrEmpty()) {
                when {
                    errorMessage.contains("not authorized", true) || errorMessage.contains(
                        "Incorrect username or password",
                        true
                    ) -> {
                        invalidCode.value = true
                        resetCodeInputValues()
                    }
                    // An invalid session is handled the same way as an expired timer.
                    errorMessage.contains("invalid session", true) -> {
                        checkingCode.value = false
                        timedOut.value = true
                    }
                    else -> {
                        showError(result.exception)
                    }
                }
            }
        }
    }

    fun onSendDifferentButton() = viewModelScope.launch {
        codeEventChannel.send(CodeEvent.CloseCodeFragment)
    }

    /**
     * Only the auth-success path passes popBackStack as true.
     */
    private fun showConfirmation(args: Bundle, popBackStack: Boolean = false) =
        viewModelScope.launch {
            codeEventChannel.send(
                CodeEvent.NavigateToAppStatus(
                    args, popBackStack = popBackStack
                )
            )
        }

    /**
     * Sends the ERROR state with the exception in the bundle, keeping the default popBackStack
     * value of false.
     */
    private fun showError(exception: Exception?) = viewModelScope.launch {
        codeEventChannel.send(
            CodeEvent.NavigateToAppStatus(
                args = bundleOf(
                    "state" to AppStateViewModel.AppStates.ERROR.ordinal, "exception" to exception
                )
            )
        )
    }

    /**
     * Clears the slots in place, so the current list instance observed by the UI updates directly.
     */
    private fun resetCodeInputValues() {
        checkingCode.value = false
        fullCode.value = ""
        (0 until codeInputValues.size).forEach { index ->
            codeInputValues[index] = ""
        }
    }

    /**
     * Returns the flags and progress to a fresh state but does not cancel a running timer.
     */
    private fun resetValues() {
        resetCodeInputValues()
        invalidCode.value = false
        timedOut.value = false
        timerProgress = 0L
        progress.value = 0f
    }

    /**
     * Events are delivered through the channel, so each one reaches a single collector.
     */
    sealed class CodeEvent {
        data class NavigateToAppStatus(
            val args: Bundle?, val popBackStack: Boolean = false
        ) : CodeEvent()

        object CloseCodeFragment : CodeEvent()
    }
}
