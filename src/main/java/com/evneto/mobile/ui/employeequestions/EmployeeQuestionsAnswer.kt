package com.evneto.mobile.ui.employeequestions

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.evneto.mobile.R

/**
 * Composable that shows only the localized answer label; it takes no state or parameters.
 */
@Composable
fun EmployeeQuestionsAnswer() {
    Text(text = stringResource(R.string.answer))
}
