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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.android.material.composethemeadapter.MdcTheme
import com.evneto.mobile.R

/**
 * Filled button with white text. The caller must supply a modifier, since there is no default. The
 * icon is optional.
 */
@Composable
fun ButtonWhiteTextBlueBackground(
    buttonTitle: String,
    icon: Painter? = null,
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier
) {
    // The disabled look comes from swapping the background colour here. The title stays white in
    // both states.
    val color = if (enabled) {
        colorResource(R.color.evnetoBlue)
    } else {
        colorResource(R.color.disabledGreyButton)
    }

    Button(
        modifier = modifier,
        onClick = onClick,
        enabled = enabled,
        colors = ButtonDefaults.textButtonColors(
            backgroundColor = color,
            contentColor = colorResource(R.color.evnetoBlue)
        )
    ) {
        // When present, the icon comes before the title in the Button's row. It is forced to 24dp
        // whatever the painter's own size. The title doubles as its content description.
        if(icon != null){
            Image(
                painter = icon,
                contentDescription = buttonTitle,
                modifier = Modifier.requiredSize(24.dp)
            )
        }
        Text(
            text = buttonTitle,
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
        ButtonWhiteTextBlueBackground(
            onClick = {},
            buttonTitle = "Log in",
            enabled = true,
            modifier = Modifier
        )
    }
}

@Preview(showBackground = true, widthDp = 240)
@Composable
fun SendNewCodeBlueBackgroundButtonPreview() {
    MdcTheme {
        ButtonWhiteTextBlueBackground(
            onClick = {},
            buttonTitle = "Send a new code",
            enabled = true,
            modifier = Modifier
        )
    }
}

@Preview(showBackground = true, widthDp = 240)
@Composable
fun NextButtonPreview() {
    MdcTheme {
        // This preview checks the icon-plus-title layout at a narrow width.
        ButtonWhiteTextBlueBackground(
            onClick = {},
            buttonTitle = "Next",
            icon = painterResource(id = R.drawable.ic_arrow_forward_black_24dp),
            enabled = true,
            modifier = Modifier
        )
    }
}

@Preview(showBackground = true, widthDp = 240)
@Composable
fun ScanQRCodeButtonPreview() {
    MdcTheme {
        ButtonWhiteTextBlueBackground(
            onClick = {},
            buttonTitle = "Scan Code",
            icon = painterResource(id = R.drawable.ic_photo_camera_black_24dp),
            enabled = true,
            modifier = Modifier
        )
    }
}
