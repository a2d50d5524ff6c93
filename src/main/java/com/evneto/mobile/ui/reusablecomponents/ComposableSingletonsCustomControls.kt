package com.evneto.mobile.ui.reusablecomponents

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.evneto.mobile.R

/**
 * Single composable lambda showing a message over a progress spinner while a QR code is processed.
 */
object `ComposableSingletons$CustomControlsKt` {

    internal val lambda_1: @Composable () -> Unit = {
        Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.SpaceEvenly,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // SpaceEvenly splits the free height equally around the message and the
                    // spinner.
                    Text(text = stringResource(id = R.string.processing_qr_popup_message),
                        fontWeight = FontWeight.Light,
                        style = MaterialTheme.typography.h6
                    )
                    // No progress value is passed, so the spinner is indeterminate. It is fixed at
                    // 60 by 60 dp with a thin 2 dp stroke.
                    CircularProgressIndicator(modifier = Modifier.size(width = 60.0.dp, height = 60.0.dp),
                        color = colorResource(id = R.color.evnetoBlue),
                        strokeWidth = 2.0.dp
                    )
                }
    }

}
