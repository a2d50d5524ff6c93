package com.evneto.mobile.ui.reusablecomponents

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.evneto.mobile.R

/**
 * Holds fixed composable lambdas. Each draws ButtonBlueTextTransparentBackground with a
 * string-resource label and an onClick that does nothing.
 */
object `ComposableSingletons$ButtonBlueTextTransparentBackgroundKt` {

    /**
     * No lambda here captures state, so one shared instance serves every use.
     */
    internal val lambda_1: @Composable () -> Unit = {
        ButtonBlueTextTransparentBackground(
                        buttonText = stringResource(id = R.string.learn_more),
                        onClick = { }
                )
    }

    internal val lambda_2: @Composable () -> Unit = {
        ButtonBlueTextTransparentBackground(
                        buttonText = stringResource(id = R.string.send_a_new_code),
                        onClick = { }
                )
    }

    internal val lambda_3: @Composable () -> Unit = {
        ButtonBlueTextTransparentBackground(
                        buttonText = stringResource(id = R.string.enter_a_different_email),
                        onClick = { }
                )
    }

    internal val lambda_4: @Composable () -> Unit = {
        ButtonBlueTextTransparentBackground(
                        buttonText = stringResource(id = R.string.enable_camera_access),
                        onClick = { }
                )
    }

}
