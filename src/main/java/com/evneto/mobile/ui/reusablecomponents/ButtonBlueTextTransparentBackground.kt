/*
 * Builds a full-width Compose button that shows its label in the app's blue on a flat, unfilled
 * surface, plus previews that render it with different string resources. Callers pass only the
 * label and click handler. Both colours are read from colour resources at composition time, so a
 * theme or resource change updates every use.
 */
package com.evneto.mobile.ui.reusablecomponents

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.android.material.composethemeadapter.MdcTheme
import com.evneto.mobile.R

@Composable
fun ButtonBlueTextTransparentBackground(
    buttonText: String,
    onClick: () -> Unit
) {
    // textButtonColors leaves the background transparent by default, so only the content colour
    // needs setting to get a blue-on-nothing look.
    val buttonColors = ButtonDefaults.textButtonColors(
        contentColor = colorResource(R.color.evnetoBlue)
    )

    // Only the resting elevation is zeroed, so the button draws no shadow at rest; the pressed and
    // other elevations keep the library defaults.
    val buttonElevation = ButtonDefaults.elevation(
        defaultElevation = 0.dp
    )

    Button(
        modifier = Modifier.fillMaxWidth(),
        onClick = onClick,
        elevation = buttonElevation,
        colors = buttonColors
    ) {
        // Setting the text colour explicitly overrides the content colour from buttonColors, so
        // the label stays blue even if that colour changes.
        Text(
            text = buttonText,
            modifier = Modifier.padding(3.dp),
            color = colorResource(R.color.evnetoBlue),
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        )
    }
}


@Preview(showBackground = true, widthDp = 240)
@Composable
fun LearnMoreButtonPreview() {
    // MdcTheme supplies the Compose Material theme from the Android XML theme, so previews match
    // how the button looks inside the app.
    MdcTheme {
        ButtonBlueTextTransparentBackground(
            buttonText = stringResource(id = R.string.learn_more),
            onClick = { }
        )
    }
}

@Preview(showBackground = true, widthDp = 240)
@Composable
fun SendNewCodeButtonPreview() {
    MdcTheme {
        ButtonBlueTextTransparentBackground(
            buttonText = stringResource(id = R.string.send_a_new_code),
            onClick = { }
        )
    }
}

@Preview(showBackground = true, widthDp = 240)
@Composable
fun EnterADifferentEmailButtonPreview() {
    MdcTheme {
        ButtonBlueTextTransparentBackground(
            buttonText = stringResource(id = R.string.enter_a_different_email),
            onClick = { }
        )
    }
}

@Preview(showBackground = true, widthDp = 240)
@Composable
fun EnableCameraAccessButtonPreview() {
    MdcTheme {
        ButtonBlueTextTransparentBackground(
            buttonText = stringResource(id = R.string.enable_camera_access),
            onClick = { }
        )
    }
}
