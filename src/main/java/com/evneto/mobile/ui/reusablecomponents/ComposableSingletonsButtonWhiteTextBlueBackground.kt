package com.evneto.mobile.ui.reusablecomponents

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.evneto.mobile.R

/**
 * Fixed composable lambdas drawing ButtonWhiteTextBlueBackground. Each is always enabled, with an
 * empty onClick and the bare Modifier.
 */
object `ComposableSingletons$ButtonWhiteTextBlueBackgroundKt` {

    /**
     * The bare Modifier adds no size, padding or other decoration.
     */
    internal val lambda_1: @Composable () -> Unit = {
                    ButtonWhiteTextBlueBackground(
                        buttonText = stringResource(id = R.string.log_in),
                        isEnabled = true,
                        onClick = { },
                        modifier = Modifier
                    )
    }

    internal val lambda_2: @Composable () -> Unit = {
                    ButtonWhiteTextBlueBackground(
                        buttonText = stringResource(id = R.string.send_a_new_code),
                        isEnabled = true,
                        onClick = { },
                        modifier = Modifier
                    )
    }

    internal val lambda_3: @Composable () -> Unit = {
                    ButtonWhiteTextBlueBackground(
                        buttonText = stringResource(id = R.string.next),
                        isEnabled = true,
                        onClick = { },
                        modifier = Modifier
                    )
    }

    /**
     * Only this lambda passes a custom icon. Its label is a literal string, not a resource, so it
     * does not follow the device language.
     */
    internal val lambda_4: @Composable () -> Unit = {
                    ButtonWhiteTextBlueBackground(
                        buttonText = "Scan QR Code",
                        customIcon = painterResource(id = R.drawable.ic_outline_qr_code_24),
                        isEnabled = true,
                        onClick = { },
                        modifier = Modifier
                    )
    }

}
