/*
 * Reusable Compose controls: a navigation bar with a back button and an optional forward button, a
 * selectable outlined yes/no button, a colored bubble that slides in with an icon centered on it,
 * and a processing popup card, each with preview composables. NavigationButtons puts BackButton at
 * the start and NextButton at the end of a full-width Box. Both buttons pass the same title as the
 * label and as the arrow image's content description. Both handle taps through clickable with no
 * ripple indication. NextButton filters taps by its enabled and loading flags, while BackButton
 * keeps remembered state so that only its first tap reaches the callback.
 */
package com.evneto.mobile.ui.reusablecomponents

import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.animateOffset
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evneto.mobile.R

/**
 * nextButtonVisible defaults to true, so callers that omit it always get both buttons.
 * nextButtonLoading swaps the forward label for a spinner and drops taps inside NextButton.
 */
@Composable
fun NavigationButtons(
    nextButtonTitle: String,
    nextButtonEnabled: Boolean,
    nextButtonLoading: Boolean,
    nextButtonVisible: Boolean = true,
    cancelButtonTitle: String,
    nextButtonClick: () -> Unit,
    cancelButtonClick: () -> Unit
) {
    // A Box is used instead of a Row so each child can align on its own to opposite edges, with no
    // spacing logic between them.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 10.dp, bottom = 0.dp, end = 10.dp, start = 10.dp)
    ) {
        // The title is passed twice: once as the visible text and once as the content description
        // of the arrow icon.
        BackButton(
            cancelButtonTitle,
            cancelButtonTitle,
            cancelButtonClick,
            Modifier
                .align(Alignment.CenterStart)
        )
        // When hidden, NextButton is left out of composition entirely, so nothing takes up the end
        // slot and no tap target remains there.
        if (nextButtonVisible) {
            NextButton(
                nextButtonTitle,
                nextButtonTitle,
                nextButtonClick,
                nextButtonLoading,
                nextButtonEnabled,
                Modifier
                    .align(Alignment.CenterEnd)
                    .padding(top = 0.dp, bottom = 0.dp, end = 0.dp, start = 0.dp)
            )
        }
    }
}

/**
 * The surface stays clickable in every state, and the gate is inside the lambda. For example, with
 * isEnabled = true and isLoading = true, the spinner is shown and a tap is dropped. With isEnabled
 * = false, the grey label shows and taps are also dropped.
 */
@Composable
fun NextButton(
    buttonTitle: String,
    contentDescription: String,
    onClick: () -> Unit,
    isLoading: Boolean,
    isEnabled: Boolean,
    modifier: Modifier
) {
    Surface(
        modifier = modifier
            .composed {
                // composed gives the remember call a composition to hold the
                // MutableInteractionSource, and indication = null removes the pressed ripple.
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {
                        if (isEnabled && !isLoading) {
                            onClick()
                        }
                    })
            }
            .padding(top = 8.dp, start = 8.dp, end = 0.dp, bottom = 8.dp),
        color = Color.Transparent
    ) {
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // While loading, both the text and the arrow are replaced by a 20dp spinner with 25dp
            // end padding, so the button's width changes between states.
            if (isLoading) {
                CircularProgressIndicator(
                    modifier =
                    Modifier
                        .padding(start = 0.dp, top = 0.dp, end = 25.dp, bottom = 0.dp)
                        .size(width = 20.dp, height = 20.dp),
                    color = colorResource(id = R.color.evnetoBlue),
                    strokeWidth = 2.dp,
                )
            } else {
                // The text color and the arrow tint use the same enabled check, so the label and
                // the icon always grey out together.
                Text(
                    text = buttonTitle,
                    color = colorResource(id =
                    if (isEnabled)
                        R.color.evnetoBlue
                    else
                        R.color.evnetoGreyButton),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    letterSpacing = 0.sp
                )
                Image(
                    painter = painterResource(id = R.drawable.ic_arrow_right_white),
                    contentDescription = contentDescription,
                    colorFilter = ColorFilter.tint(color = colorResource(id = if (isEnabled) R.color.evnetoBlue else R.color.evnetoGreyButton))
                )
            }
        }
    }
}

/**
 * BackButton has no enabled or loading parameters and is always tinted blue. The clicked flag
 * belongs to this call site's composition, and no code here resets it. It starts over at false
 * only if the button leaves composition and comes back.
 */
@Composable
fun BackButton(
    buttonTitle: String,
    contentDescription: String,
    onClick: () -> Unit,
    modifier: Modifier
) {
    // Only the first tap is forwarded to onClick.
    val clicked = remember { mutableStateOf(false) }
    Surface(
        modifier = modifier
            .composed {
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {
                        if (!clicked.value) {
                            // The flag is set before the callback runs, so a second tap that
                            // arrives while the effects of the first are still pending is already
                            // ignored.
                            clicked.value = true;
                            onClick()
                        }
                    })
            }
            .padding(top = 8.dp, start = 0.dp, end = 0.dp, bottom = 8.dp),
        color = Color.Transparent
    ) {
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_arrow_left_white),
                contentDescription = contentDescription,
                colorFilter = ColorFilter.tint(color = colorResource(id = R.color.evnetoBlue))
            )
            Text(
                text = buttonTitle,
                color = colorResource(id =R.color.evnetoBlue),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                letterSpacing = 0.sp
            )
        }
    }
}

/**
 * YesNoButton does not toggle itself: the caller owns selected and must recompose with a new value
 * after onClick. Selection picks a check-circle icon and blue, or an empty radio icon and grey.
 */
@Composable
fun YesNoButton(
    buttonTitle: String,
    contentDescription: String,
    onClick: () -> Unit,
    modifier: Modifier,
    selected: Boolean
) {
    val image =
        painterResource(id =
        if (selected) R.drawable.ic_outline_check_circle_24
        else R.drawable.ic_outline_radio_button_unchecked_24)

    // This single color drives the content color, the border and the icon tint, so all three
    // always match the selection state.
    var buttonColor = colorResource(id =
    if (selected) R.color.evnetoBlue
    else R.color.evnetoGreyButton)

    // The content padding is uneven (start 0dp, end 75dp), which shifts the centered icon and text
    // 37.5dp left of the button's center. Zero elevation keeps the button flat.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        colors =  ButtonDefaults.textButtonColors(
            contentColor = buttonColor
        ),
        border = BorderStroke(1.dp, buttonColor),
        contentPadding = PaddingValues(top = 8.dp, bottom = 8.dp, start=0.dp, end=75.dp),
        elevation = ButtonDefaults.elevation(defaultElevation = 0.dp)
    ) {
        Image(
            painter = image,
            contentDescription = contentDescription,
            modifier =
            Modifier
                .align(Alignment.CenterVertically),
            colorFilter = ColorFilter.tint(color = buttonColor)
        )


        Text(
            text = buttonTitle,
            modifier = Modifier.align(Alignment.CenterVertically)
                .padding(start = 8.dp),
            color = buttonColor,
            fontSize = 16.sp,
            fontFamily = FontFamily(Font(R.font.roboto_regular)),
        )
    }
}

/**
 * BubbleShape draws a large circle above its icon and slides the whole bubble vertically whenever
 * animationVisibleState changes.
 */
@Composable
fun BubbleShape(color: Color,
                icon: Painter,
                iconModifier: Modifier,
                animationVisibleState:Boolean
) {

    // updateTransition animates only when the target changes. On first composition it starts at
    // the given state, so a bubble that is visible from the start appears without sliding.
    val parentTransition = updateTransition(targetState = animationVisibleState, label = "Bubble slide in from top")

    val desiredOffset by parentTransition.animateOffset(transitionSpec = {
        spring(
            visibilityThreshold = Offset.VisibilityThreshold
        )
    }, label = "Bubble slide in from top") {
        // Visible maps to no offset and hidden maps to 400 units above. A spring moves the bubble
        // between the two.
        if (it) Offset(0f, 0f) else Offset(0f, -400f)
    }
    // The animated Offset holds plain floats that are read here as dp, so the hidden position is
    // -400dp vertically.
    Box(
        modifier = Modifier.offset(desiredOffset.x.dp, desiredOffset.y.dp),
        contentAlignment = Alignment.TopStart) {

        // drawCircle works in pixels, so the dp sizes are converted with the current density
        // before drawing.
        val radius = with(LocalDensity.current) { 800.dp.toPx() }
        val offset = with(LocalDensity.current) { 600.dp.toPx() }

        // The Canvas has no size modifier, so it is zero-sized at the Box's top center. A circle
        // centered at x = 0 is therefore horizontally centered. Its lower edge sits 800dp - 600dp
        // = 200dp below the Box's top.
        Canvas(modifier = Modifier.align(Alignment.TopCenter)) {
            drawCircle(
                color = color,
                radius = radius,
                center = Offset(x = 0f, y = -offset),
            )
        }

        // The icon is the only sized child, so the Box wraps the icon, and the circle is drawn
        // past the Box's bounds.
        Image(
            painter = icon,
            contentDescription = null,
            contentScale = ContentScale.Fit,
            modifier = iconModifier
                .align(Alignment.Center)
        )
    }
}


/**
 * ProcessingPopupContent is a fixed 300dp card that shows the processing message above a 60dp
 * spinner, spaced evenly. It takes no parameters and has no dismiss handling of its own.
 */
@Composable
fun ProcessingPopupContent() {
    Surface(
        modifier = Modifier.size(300.dp),
        shape = RoundedCornerShape(8.dp),
        elevation = 30.dp
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(text = stringResource(id = R.string.processing_qr_popup_message),
                fontWeight = FontWeight.Light,
                style = MaterialTheme.typography.h6
            )
            CircularProgressIndicator(modifier = Modifier.size(width = 60.0.dp, height = 60.0.dp),
                color = colorResource(id = R.color.evnetoBlue),
                strokeWidth = 2.0.dp
            )
        }
    }
}

/**
 * With nextButtonLoading = true, this preview shows the spinner state. nextButtonVisible is
 * omitted, so the forward button is present.
 */
@Composable
@Preview
fun NavigationButtonsPreview() {
    return NavigationButtons(
        nextButtonTitle = "Sign In",
        nextButtonEnabled = true,
        nextButtonLoading = true,
        cancelButtonTitle = "Cancel",
        nextButtonClick = { },
        cancelButtonClick = { }
    )
}

@Composable
@Preview
fun SignInButtonPreview() {
    // This preview shows the enabled, idle state: a blue label and an arrow.
    return NextButton(
        buttonTitle = stringResource(id = R.string.sign_in),
        contentDescription = stringResource(id = R.string.sign_in),
        onClick = {},
        isLoading = false,
        isEnabled = true,
        modifier = Modifier
    )
}

@Composable
@Preview
fun SignOutButtonPreview() {
    return NextButton(
        buttonTitle = stringResource(id = R.string.sign_out),
        contentDescription = stringResource(id = R.string.sign_out),
        onClick = { },
        isLoading = false,
        isEnabled = true,
        modifier = Modifier
    )
}

@Composable
@Preview
fun CancelButtonPreview() {
    // This preview shows the back button with its fixed blue tint.
    return BackButton(
        buttonTitle = stringResource(id = R.string.cancel),
        contentDescription = stringResource(id = R.string.cancel),
        onClick = {},
        modifier = Modifier
    )
}

@Composable
@Preview
fun YesButtonPreview() {
    // This preview shows the selected state: a check icon and a blue border.
    return YesNoButton(
        buttonTitle = stringResource(id = R.string.yes),
        contentDescription = stringResource(id = R.string.yes),
        onClick = {},
        modifier = Modifier,
        selected = true
    )
}
@Composable
@Preview
fun NoButtonPreview() {
    // This preview shows the unselected state: an empty radio icon and a grey border.
    return YesNoButton(
        buttonTitle = stringResource(id = R.string.no),
        contentDescription = stringResource(id = R.string.no),
        onClick = {},
        modifier = Modifier,
        selected = false
    )
}

@Composable
@Preview
fun BubblePreview() {
    // animationVisibleState is true at first composition, so the preview shows the bubble at rest
    // with no slide. The icon gets 70dp of top padding inside a 200dp by 50dp area.
    return BubbleShape(color = colorResource(id = R.color.evnetoGreenButton),
        icon = painterResource(id = R.drawable.evneto_orange),
        iconModifier = Modifier
            .padding(start = 0.dp, top = 70.dp, end = 0.dp, bottom = 0.dp)
            .size(width = 200.dp, height = 50.dp),
            animationVisibleState=true)
}
