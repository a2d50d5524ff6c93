/*
 * Shows a six-box code entry screen whose state lives in CodeViewModel. CodeDescription reads the
 * view model's state and hands plain values and callbacks to CodeContent. CodeContent picks one of
 * three views: a timed-out view with resend buttons, a spinner while the code is being checked, or
 * the input boxes with a countdown ring. CodeInputView puts a hidden text field under six visible
 * boxes, so typing goes to onCodeChange while the boxes show the per-position strings from code.
 * CircularProgressIndicatorBackground draws the grey full ring that the orange countdown sits on.
 */
package com.evneto.mobile.ui.code

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.google.android.material.composethemeadapter.MdcTheme
import com.evneto.mobile.R
import com.evneto.mobile.ui.reusablecomponents.ButtonBlueTextTransparentBackground
import com.evneto.mobile.ui.reusablecomponents.ButtonWhiteTextBlueBackground
import com.evneto.mobile.ui.reusablecomponents.ImageEvneToLogo

@Composable
fun CodeDescription(codeViewModel: CodeViewModel) {
    // Each `by` read unwraps a Compose State, so this composable recomposes when the value
    // changes. codeInputValues is passed as it is, without unwrapping.
    val fullCode by codeViewModel.fullCode
    val code = codeViewModel.codeInputValues
    val progress by codeViewModel.progress
    val invalidCode by codeViewModel.invalidCode
    val timedOut by codeViewModel.timedOut
    val checkingCode by codeViewModel.checkingCode

    // CodeContent gets only values and method references, not the view model, which lets
    // CodePreview call it with literals.
    CodeContent(
        fullCode = fullCode,
        code = code,
        countdownProgress = progress,
        invalidCode = invalidCode,
        timedOut = timedOut,
        checkingCode = checkingCode,
        onCodeChange = codeViewModel::onCodeChange,
        onSendNewCodeClick = codeViewModel::onSendNewCode,
        onDifferentEmailClick = codeViewModel::onSendDifferentButton
    )
}

@Composable
fun CodeContent(
    fullCode: String,
    code: List<String>,
    countdownProgress: Float,
    invalidCode: Boolean,
    timedOut: Boolean,
    checkingCode: Boolean,
    onCodeChange: (String) -> Unit,
    onSendNewCodeClick: () -> Unit,
    onDifferentEmailClick: () -> Unit
) {
    Surface(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier.padding(start= 15.dp, end= 15.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            ImageEvneToLogo()

            Spacer(modifier = Modifier.padding(top= 32.dp))

            // timedOut overrides both checkingCode and invalidCode. When it is true, only this
            // message and the two buttons below are shown.
            if (timedOut) {
                Text(
                    text = stringResource(id = R.string.confirmation_code_timed_out),
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Light,
                    textAlign = TextAlign.Center,
                )
            } else {
                Text(
                    text = stringResource(id = R.string.please_check_your_email),
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Light,
                    textAlign = TextAlign.Center,
                )
            }

            Spacer(modifier = Modifier.padding(top= 30.dp))

            if (timedOut) {
                Column(
                    modifier = Modifier.padding(horizontal= 30.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    ButtonWhiteTextBlueBackground(
                        buttonText = stringResource(id = R.string.send_a_new_code),
                        onClick = onSendNewCodeClick,
                        isEnabled = true,
                        modifier = Modifier.fillMaxWidth()
                    )

                    Spacer(modifier = Modifier.padding(top= 10.dp))

                    ButtonBlueTextTransparentBackground(
                        buttonText = stringResource(R.string.enter_a_different_email),
                        onClick = onDifferentEmailClick
                    )
                }
            } else {
                // While the code is being checked, the input boxes, the error line and the
                // countdown are replaced by a spinner, so no input can be typed. The bottom
                // buttons stay visible.
                if (checkingCode) {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .size(60.dp),
                        color = colorResource(id = R.color.evnetoOrangeButton),
                        strokeWidth = 5.dp
                    )
                } else {
                    CodeInputView(
                        fullCode = fullCode,
                        code = code,
                        onCodeChange = onCodeChange
                    )

                    // An empty string is used instead of leaving the Text out, so the error line
                    // stays in the layout whether or not the message shows.
                    Text(
                        text = if (invalidCode) {
                            stringResource(R.string.invalid_code)
                        } else {
                            ""
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 12.dp, top = 2.dp),
                        color = colorResource(id = R.color.evnetoOrangeIncorrect),
                    )

                    Spacer(modifier = Modifier.padding(top = 20.dp))

                    // The grey ring and the indicator are both 60dp with a 9dp stroke, and they
                    // share the Box alignment, so the orange arc lies exactly on the grey track.
                    Box(contentAlignment = Alignment.TopStart) {
                        CircularProgressIndicatorBackground()
                        // Orange countdown line drawn over the grey ring
                        CircularProgressIndicator(
                            progress = countdownProgress,
                            modifier = Modifier
                                .size(60.dp),
                            color = colorResource(id = R.color.evnetoOrangeButton),
                            strokeWidth = 9.dp
                        )
                    }
                }

                // fillMaxSize takes the Column's remaining height, and BottomCenter alignment pins
                // the two buttons to the bottom of the screen.
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
                    Column(horizontalAlignment = Alignment.Start) {
                        ButtonBlueTextTransparentBackground(
                            buttonText = stringResource(R.string.send_a_new_code),
                            onClick = onSendNewCodeClick
                        )

                        Spacer(modifier = Modifier.padding(top= 5.dp))

                        ButtonBlueTextTransparentBackground(
                            buttonText = stringResource(R.string.enter_a_different_email),
                            onClick = onDifferentEmailClick
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws a full 360° ring in the given color, defaulting to the timer grey, as the track behind the
 * countdown indicator.
 */
@Composable
fun CircularProgressIndicatorBackground(
    color: Color = colorResource(id = R.color.evnetoGreyTimer),
) {
    // Stroke takes pixels, so the 9dp width is converted using the current screen density.
    val stroke = with(LocalDensity.current) {
        Stroke(width = 9.dp.toPx())
    }

    Canvas(
        Modifier
            .size(60.dp)
    ) {
        // A stroke is centred on its path, so the arc is inset by half the stroke width to keep it
        // inside the canvas. Example: at density 2 the stroke is 18px and the canvas is 120px.
        // diameterOffset is 9 and arcDimen is 102, so topLeft is (60−51, 60−51) = (9, 9). The
        // stroke's outer edge then touches 0 and 120 exactly.
        val diameterOffset = stroke.width / 2
        val arcDimen = size.minDimension - 2 * diameterOffset
        drawArc(
            color = color,
            startAngle = 0f,
            sweepAngle = 360f,
            useCenter = false,
            topLeft = Offset(
                (size.width / 2f) - arcDimen / 2f,
                (size.height / 2f) - arcDimen / 2f
            ),
            size = Size(arcDimen, arcDimen),
            style = stroke
        )
    }
}

/**
 * Shows six boxes over an invisible text field that receives the typing. fullCode is the field's
 * value, and code supplies the text for each box.
 */
@Composable
fun CodeInputView(
    fullCode: String,
    code: List<String>,
    onCodeChange: (String) -> Unit,
) {
    Box(
        contentAlignment = Alignment.TopStart
    ) {
        // remember keeps the same FocusRequester across recompositions, so the one attached to the
        // field is the one that gets focused.
        val focusRequester = remember { FocusRequester() }
        // The text and cursor are transparent, so the field is invisible but still takes number
        // input. The Row drawn after it in the Box sits on top. The field is controlled: it shows
        // only what fullCode holds, so typed text appears only once the view model updates
        // fullCode from onCodeChange.
        BasicTextField(
            value = fullCode,
            onValueChange = onCodeChange,
            modifier = Modifier
                .focusRequester(focusRequester)
                .fillMaxWidth(),
            textStyle = TextStyle(
                color = Color.Transparent
            ),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
            cursorBrush = SolidColor(Color.Transparent),
        )
        // A Unit key runs this once when the view enters composition. It runs after the
        // focusRequester modifier is attached, so input goes to the hidden field without the user
        // tapping it.
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top,
        ) {
            // Indexes 0 through 5 are read directly, so code must have at least six entries or
            // code[i] throws IndexOutOfBoundsException.
            for (i in 0..5) {
                Text(
                    text = code[i],
                    modifier = Modifier
                        .border(
                            width = 1.dp,
                            color = if (code[i].isBlank()) {
                                colorResource(id = R.color.evnetoGreyTimer)
                            } else {
                                colorResource(id = R.color.colorPrimary)
                            },
                            shape = RoundedCornerShape(5.dp),
                        )
                        .padding(top = 10.dp, bottom = 10.dp)
                        .width(50.dp),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun CodePreview() {
    // Six empty strings meet CodeInputView's six-entry requirement. A progress of 0.5f draws the
    // orange arc over half of the grey ring.
    MdcTheme {
        CodeContent("",
            listOf("", "", "", "", "", ""),
            0.5f,
            false,
            false,
            false,
            {},
            {},
            {})
    }
}
