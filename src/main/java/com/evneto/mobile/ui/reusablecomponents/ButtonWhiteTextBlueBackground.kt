/*
 * Builds a filled Compose button with a white label and an optional 24dp leading icon, plus
 * previews of common labels. The fill colour depends on isEnabled: blue when enabled and grey when
 * disabled. modifier has no default, so every caller must pass one, and the previews pass a bare
 * Modifier.
 */
package com.evneto.mobile.ui.reusablecomponents

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.android.material.composethemeadapter.MdcTheme
import com.evneto.mobile.R

@Composable
fun ButtonWhiteTextBlueBackground(
    buttonText: String,
    customIcon: Painter? = null,
    isEnabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier
) {
    // textButtonColors takes a single backgroundColor for both states, so the disabled grey has to
    // be picked here. For example, isEnabled = false gives disabledGreyButton.
    val color = if (isEnabled) {
        colorResource(R.color.evnetoBlue)
    } else {
        colorResource(R.color.disabledGreyButton)
    }

    Button(
        modifier = modifier,
        onClick = onClick,
        enabled = isEnabled,
        colors = ButtonDefaults.textButtonColors(
            backgroundColor = color,
            contentColor = colorResource(R.color.evnetoBlue)
        )
    ) {
        // A null icon leaves only the text. When an icon is given, the button's row places it
        // before the label.
        if(customIcon != null){
            // requiredSize forces 24dp whatever the painter's intrinsic size. The label is reused
            // as the content description.
            Image(
                painter = customIcon,
                contentDescription = buttonText,
                modifier = Modifier.requiredSize(24.dp)
            )
        }
        // The explicit white keeps the label white on both the blue and the grey fill, with no
        // disabled dimming from the content colour.
        Text(
            text = buttonText,
            modifier = Modifier.padding(3.dp),
            color = Color.White,
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        )
    }
}

@Preview(showBackground = true, widthDp = 240)
@Composable
fun LogInButtonPreview() {
    MdcTheme {
        // The required modifier is passed as a plain Modifier, so the preview uses the button's
        // natural size instead of a full-width layout.
        ButtonWhiteTextBlueBackground(
            buttonText = stringResource(id = R.string.log_in),
            isEnabled = true,
            onClick = { },
            modifier = Modifier
        )
    }
}

@Preview(showBackground = true, widthDp = 240)
@Composable
fun SendNewCodeBlueBackgroundButtonPreview() {
    MdcTheme {
        ButtonWhiteTextBlueBackground(
            buttonText = stringResource(id = R.string.send_a_new_code),
            isEnabled = true,
            onClick = { },
            modifier = Modifier
        )
    }
}

@Preview(showBackground = true, widthDp = 240)
@Composable
fun NextButtonPreview() {
    MdcTheme {
        ButtonWhiteTextBlueBackground(
            buttonText = stringResource(id = R.string.next),
            isEnabled = true,
            onClick = { },
            modifier = Modifier
        )
    }
}

@Preview(showBackground = true, widthDp = 240)
@Composable
fun ScanQRCodeButtonPreview() {
    MdcTheme {
        // The label is a literal string, not a resource, so it does not follow the device language.
        ButtonWhiteTextBlueBackground(
            buttonText = "Scan QR Code",
            customIcon = painterResource(id = R.drawable.ic_outline_qr_code_24),
            isEnabled = true,
            onClick = { },
            modifier = Modifier
        )
    }
}
