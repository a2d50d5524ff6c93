package com.evneto.mobile.ui.signoutstatus

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.evneto.mobile.R

// Greyed-out hint prompting the user to start typing.
internal val lambda_1: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.start_typing, "..."),
        color = colorResource(R.color.evnetoGreyPlaceholder)
    )
}
