package com.evneto.mobile.ui.employeequestions

/**
 * Adapts the cancel callback to a reusable no-argument action.
 */
private class EmployeeQuestionsCancelAction(
    private val onCancelClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onCancelClick()
    }
}
