package com.evneto.mobile.ui.swipedinout

import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.capitalize
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.evneto.mobile.R
import com.evneto.mobile.core.Constants
import com.evneto.mobile.data.local.UserAndCompany
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SwipedInOutFragment : Hilt_SwipedInOutFragment() {

    @Composable
    fun UserStatusPill(
        userAndCompany: UserAndCompany,
        modifier: Modifier
    ) {
        val pillColor: Color
        val pillText: String
        // Remote is checked before review status, so a signed-in remote user shows "remote" even
        // when their review is pending. A signed-in user whose review is pending shows the same
        // grey "out" pill as a signed-out user.
        if (userAndCompany.user.isSignedIn) {
            if (userAndCompany.user.remote == "1") {
                pillColor = colorResource(id = R.color.evnetoOrangeButton)
                pillText = stringResource(id = R.string.remote)
            } else if (userAndCompany.user.reviewStatus == Constants.REVIEW_STATUS.PENDING.name.lowercase()) {
                pillColor = colorResource(id = R.color.evnetoGreyButton)
                pillText = stringResource(id = R.string.out)
            } else {
                pillColor = colorResource(id = R.color.evnetoGreenButton)
                pillText = stringResource(id = R.string.`in`)
            }
        } else {
            pillColor = colorResource(id = R.color.evnetoGreyButton)
            pillText = stringResource(id = R.string.out)
        }
        // Converting from dp keeps the text at 16dp whatever the system font scale, so the label
        // stays inside the pill's fixed minimum size.
        val fontSize = with(LocalDensity.current) { 16.dp.toSp() }
        Box(
            modifier = modifier
                .clip(CircleShape)
                .background(pillColor)
                .defaultMinSize(minWidth = 50.dp, minHeight = 15.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = pillText.capitalize(Locale.current),
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(start = 5.dp, end = 5.dp, top = 2.dp, bottom = 2.dp),
                color = colorResource(id = R.color.evnetoWhite),
                fontSize = fontSize,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
        }
    }

    @ExperimentalAnimationApi
    @Composable
    fun BeaconAnimation(
        modifier: Modifier,
    ) {
        val highFirstPhaseCircle = with(LocalDensity.current) { 60.dp.toPx() }
        val infiniteTransition = rememberInfiniteTransition()
        // All three values share the same 1750 ms linear tween with Restart, so they stay in step.
        // Each cycle the circle grows from 60dp to 78dp (1.3 × 60).
        val heightAndWidthCircleFloat by infiniteTransition.animateFloat(
            initialValue = highFirstPhaseCircle,
            targetValue = highFirstPhaseCircle * 1.3f,
            animationSpec = infiniteRepeatable(
                animation = tween(1750, easing = LinearEasing),
                repeatMode = RepeatMode.Restart
            )
        )
        val heightRectOffsetFloat by infiniteTransition.animateFloat(
            initialValue = 2f,
            targetValue = 14f,
            animationSpec = infiniteRepeatable(
                animation = tween(1750, easing = LinearEasing),
                repeatMode = RepeatMode.Restart
            )
        )
        // The fade ends at 0, so the snap back to the small size on restart is not visible.
        val alphaFloat by infiniteTransition.animateFloat(
            initialValue = 1f,
            targetValue = 0f,
            animationSpec = infiniteRepeatable(
                animation = tween(1750, easing = LinearEasing),
                repeatMode = RepeatMode.Restart
            )
        )
        val textColorDefault = colorResource(id = R.color.evnetoGreenButton)
        Box(
            modifier = modifier
                .background(Color.Transparent)
                .border(
                    BorderStroke(3.dp, textColorDefault),
                    shape = CircleShape
                )
                .size(125.dp)
        )
        // The Canvas comes after the Box, so the pulsing beacon draws over the 125dp static ring.
        // Both take the same modifier and therefore share its position.
        Canvas(modifier = modifier, onDraw = { beaconAnimationOnDraw(textColorDefault, heightAndWidthCircleFloat, heightRectOffsetFloat, alphaFloat) })
    }

    @Composable
    fun BeaconInfoPopup(
        beaconInfoVisible: Boolean,
        signedIn: Boolean,
        onBeaconInfoPopupClick: () -> Unit
    ) {
        // The popup is only composed while visible. Back press and outside taps call the same
        // callback as tapping the content, which is expected to clear the flag.
        if (beaconInfoVisible) {
            Popup(
                alignment = Alignment.Center,
                offset = IntOffset(x = 0, y = 100),
                onDismissRequest = onBeaconInfoPopupClick,
                properties = PopupProperties(
                    dismissOnBackPress = true,
                    dismissOnClickOutside = true
                )
            ) {
                BeaconInfoPopupContent(signedIn, onBeaconInfoPopupClick)
            }
        }
    }
}
