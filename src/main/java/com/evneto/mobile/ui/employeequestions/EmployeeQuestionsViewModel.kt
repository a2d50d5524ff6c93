/*
 * Collects a user's answers to movement questions and submits a sign-in status through the
 * repository. The screen passes the full question list into each call. Answers live in a Compose
 * state list with at most one entry per pk, and each change recomputes the button state and item
 * count. signIn merges answers with the unanswered questions, decides pending approval from the
 * cached company's flag and each question's settings, and reports the outcome as navigation events
 * sent through a channel that the screen reads as a flow.
 */
package com.evneto.mobile.ui.employeequestions

import android.os.Bundle
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.toMutableStateList
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evneto.mobile.data.local.MovementField
import com.evneto.mobile.data.repository.EvneToAPIRepository
import com.evneto.mobile.ui.state.AppStateViewModel
import com.evneto.mobile.utils.Resource
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

@HiltViewModel
class EmployeeQuestionsViewModel @Inject constructor(
    private val apiRepository: EvneToAPIRepository
) : ViewModel() {


    /**
     * The channel is unbuffered, so send suspends until the screen collects, and receiveAsFlow
     * hands each event to a single collector only.
     */
    private val employeeQuestionsEventChannel = Channel<EmployeeQuestionsEvent>()
    val employeeQuestionsEvent = employeeQuestionsEventChannel.receiveAsFlow()

    val movementFields = apiRepository.getMovementFieldsAsFlow()

    val isLoading = mutableStateOf(false)
    val signInButtonEnabled = mutableStateOf(true)
    val itemCount = mutableStateOf(0)

    /**
     * Only signIn reads this, passing it as the last argument to setEmployeeStatus.
     */
    private var signInAsRemoteSelected = false

    val answeredQuestions = mutableListOf<MovementField>().toMutableStateList()


    fun setRemoteSelected(selected: Boolean) {
        signInAsRemoteSelected = selected
    }

    fun getAnsweredQuestionValue(pk: String): String {
        return answeredQuestions.firstOrNull { it.pk == pk }?.value ?: ""
    }

    /**
     * This compares counts, not ids. With 3 required questions and 2 required answers the button
     * is disabled. Only nonblank values are ever stored as answers.
     */
    fun setSignInButtonState(allItems: List<MovementField>) {
        val required = allItems.filter { it.required }.size
        val requiredAnswered = answeredQuestions.filter { it.required }.size
        signInButtonEnabled.value = required == requiredAnswered
        itemCount.value = allItems.size
    }

    fun movementFieldValueChanged(allItems: List<MovementField>, item: MovementField, value: String) = viewModelScope.launch {

        // An earlier answer with the same pk is removed before the new one is added, which keeps
        // one entry per pk. A blank value only removes the answer, which can disable the button
        // again.
        val exist = answeredQuestions.firstOrNull { it.pk == item.pk }
        if (exist == null) {
            if (!value.isNullOrEmpty() && !value.isNullOrBlank()) {
                answeredQuestions.add(item.copy(value = value))
            }
        } else {
            answeredQuestions.remove(exist)
            if (!value.isNullOrEmpty() && !value.isNullOrBlank()) {
                answeredQuestions.add(item.copy(value = value))
            }
        }

        setSignInButtonState(allItems)
    }

    /**
     * Returns one entry per question, using the answered copy where one exists and the original
     * question otherwise, sorted by order.
     */
    private fun getAnsweredQuestions(allItems: List<MovementField>): List<MovementField> {
        val all = mutableListOf<MovementField>()

        allItems.forEach { question ->
            val exist = answeredQuestions.firstOrNull { it.pk == question.pk }
            if (exist == null) {
                all.add(question)
            } else {
                all.add(exist)
            }
        }

        return all.sortedBy { it.order }
    }

    private fun isEmployeePending(movementApprovalsEnabled: Boolean, allAnsweredQuestions : List<MovementField>): Boolean {
        return if (movementApprovalsEnabled && allAnsweredQuestions.isNotEmpty()) {
            // Pending when any answer is one of its review values (settings joins them with commas).
            // The non-empty check stops an unanswered question with empty settings from counting
            // as a match.
            allAnsweredQuestions.filter { !it.value.isNullOrEmpty() && it.settings?.split(",")?.contains(it.value) == true }.size > 0
        } else false
    }

    fun signIn(allItems: List<MovementField>) = viewModelScope.launch {
        isLoading.value = true
        val allAnsweredItems = getAnsweredQuestions(allItems)
        val userAndCompany =  apiRepository.getCachedUserAndCompanyAsFlow().first()
        // A null user or company, or a flag that is not true, counts as approvals disabled, so the
        // result is never pending.
        val isEmployeePending = isEmployeePending(userAndCompany?.company?.movement_approvals_enabled == true, allAnsweredItems)

        val result = apiRepository.setEmployeeStatus(null,
            null,
            isEmployeePending,
            allAnsweredItems,
            signInAsRemoteSelected)

        // Any status other than SUCCESS or ERROR sends no event.
        if (result.status == Resource.Status.SUCCESS) {
            if (isEmployeePending) {
                // The AppStates ordinal goes under "state", and the confirmation asks the screen
                // to pop the back stack.
                showConfirmation(bundleOf("state" to AppStateViewModel.AppStates.PENDING_APPROVAL.ordinal))
            } else {
                showConfirmation(bundleOf("state" to AppStateViewModel.AppStates.CONFIRM.ordinal))
            }
        } else if (result.status == Resource.Status.ERROR) {
            showError(result.exception)
        }
    }

    fun onCancelClick() = viewModelScope.launch {
        // Deletes the cached QR scan info before the cancel event is sent.
        apiRepository.deleteQRScanInfo()
        employeeQuestionsEventChannel.send(EmployeeQuestionsEvent.OnCancel)
    }


    private fun showConfirmation(args: Bundle) = viewModelScope.launch {
        employeeQuestionsEventChannel.send(EmployeeQuestionsEvent.NavigateToAppStatus(args, true))
    }

    /**
     * The error event keeps the default popBackStack of false and carries the exception, which may
     * be null.
     */
    fun showError(exception: Exception?) = viewModelScope.launch {
        isLoading.value = false
        employeeQuestionsEventChannel.send(
            EmployeeQuestionsEvent.NavigateToAppStatus(
                bundleOf("state" to AppStateViewModel.AppStates.ERROR.ordinal, "exception" to exception)
            )
        )
    }

    sealed class EmployeeQuestionsEvent {
        data class NavigateToAppStatus(val args : Bundle?, val popBackStack: Boolean = false) : EmployeeQuestionsEvent()
        object OnCancel : EmployeeQuestionsEvent()
    }
}
