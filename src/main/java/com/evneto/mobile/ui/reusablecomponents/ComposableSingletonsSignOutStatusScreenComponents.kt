package com.evneto.mobile.ui.reusablecomponents

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.evneto.mobile.R

object `ComposableSingletons$SignOutStatusScreenComponentsKt` {

    /**
     * Edit icon tinted evnetoBlue. The content description lets screen readers announce it,
     * since the icon shows no text.
     */
    internal val lambda_1: @Composable () -> Unit = {
                                Icon(
                                    painter = painterResource(id = R.drawable.ic_baseline_edit),
                                    contentDescription = stringResource(id = R.string.edit_custom_time),
                                    tint = colorResource(id = R.color.evnetoBlue)
                                )
    }

}
