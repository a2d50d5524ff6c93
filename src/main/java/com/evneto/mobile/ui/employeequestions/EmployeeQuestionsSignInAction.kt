package com.evneto.mobile.ui.employeequestions

import com.evneto.mobile.data.local.MovementField
import com.evneto.mobile.utils.Resource

/**
 * Sign-in callback bound to the current state's field list.
 */
private class EmployeeQuestionsSignInAction(
    private val onSignInClick: (
        List<MovementField>,
    ) -> Unit, private val uiState: Resource<List<MovementField>>,
) : () -> Unit {
    override fun invoke() {
        // Throws NullPointerException if uiState holds no data yet.
        onSignInClick(uiState.data!!)
    }
}
