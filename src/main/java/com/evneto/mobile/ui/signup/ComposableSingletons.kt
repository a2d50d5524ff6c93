package com.evneto.mobile.ui.signup

import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.evneto.mobile.R

/**
 * Kept as vals in an object so each lambda is built once and the same instance is reused on every
 * recomposition.
 */
internal object ComposableSingletons {

    // Shared composable lambdas for the sign-up email field: its label and its clear icon.
    internal object SignUpFragmentKt {
        internal val `lambda-1`: @Composable () -> Unit = {
            Text(text = stringResource(R.string.email))
        }
        internal val `lambda-2`: @Composable () -> Unit = {
            Icon(
                painter = painterResource(R.drawable.ic_cancel_grey),
                contentDescription = stringResource(
                    id = R.string.clear_email_text_field,
                ),
            )
        }
    }
}
