package com.evneto.mobile.ui.swipedinout

import android.icu.text.SimpleDateFormat
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import com.evneto.mobile.R
import com.evneto.mobile.core.Constants
import com.evneto.mobile.data.local.UserAndCompany
import com.evneto.mobile.utils.convertDateStringToLocalDate
import com.evneto.mobile.utils.formatDateToPattern
import dagger.hilt.android.AndroidEntryPoint
import java.util.Date
import java.util.Locale

@AndroidEntryPoint
class SwipedInOutFragment : Fragment() {

    @Composable
    fun BeaconInfoPopupContent(signedIn: Boolean, onBeaconInfoPopupClick: () -> Unit) {
        // CircleShape on a square 300dp surface draws a circle, and the whole circle takes taps
        // without a ripple.
        Surface(
            modifier = Modifier
                .size(300.dp)
                .noRippleClickable(onClick = onBeaconInfoPopupClick),
            shape = CircleShape,
            color = Color.White,
            elevation = 8.dp
        ) {
            BeaconInfoContent(onBeaconInfoPopupClick, signedIn)
        }
    }

    @Composable
    fun UserName(firstName: String) {

        val hi = stringResource(R.string.hi, firstName)
        Text(
            text = hi,
            modifier = Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp),
            color = colorResource(id = R.color.colorPrimary),
            fontSize = 28.sp,
            fontWeight = FontWeight.Light,
            textAlign = TextAlign.Center
        )

    }

    @Composable
    fun MovementTime(userAndCompany: UserAndCompany) {

        // With no sign-in status time the status line still renders, just with an empty time.
        val movementTime = if (userAndCompany.user.signInStatusTime.isNullOrEmpty()) {
            ""
        } else {
            val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

            // Formatting to "yyyy-MM-dd" and parsing back drops the time of day, so both dates sit
            // at midnight and compareTo returns 0 only for the same calendar day in the default
            // time zone.
            val todayDate = formatter.parse(formatter.format(Date()))
            // Non-null here because the branch above rules out null and empty.
            val movementDate: Date = convertDateStringToLocalDate(userAndCompany.user.signInStatusTime!!)

            val movementTimeFormatted = formatter.parse(formatter.format(movementDate))
            // Older movements keep the date, e.g. "March 4, 9:05 AM"; a movement from today
            // becomes "at 9:05 AM".
            var movementTime = formatDateToPattern("MMMM d, h:mm a", movementDate)
            // A movement from today shows only the time of day
            if (movementTimeFormatted != null) {
                if (movementTimeFormatted.compareTo(todayDate) == 0) {
                    movementTime = "at ${formatDateToPattern("h:mm a", movementDate)}"
                }
            }

            movementTime
        }

        // Review status is matched against lowercase enum names, so it must arrive lowercase;
        // Locale.ROOT keeps the case mapping independent of the device language.
        val signedInStr = Constants.REVIEW_STATUS.ALLOW.name.lowercase(Locale.ROOT)
        val pendingInStr = Constants.REVIEW_STATUS.PENDING.name.lowercase(Locale.ROOT)
        val denyInStr = Constants.REVIEW_STATUS.DENY.name.lowercase(Locale.ROOT)

        val formattedText = buildAnnotatedString {
            val isSignedIn = userAndCompany.user.isSignedIn()
            val reviewStatus = userAndCompany.user.reviewStatus
            // Branch order matters: any other pairing, such as signed out with "allow" or a null
            // status, falls through to the signed-out text.
            when {
                isSignedIn && reviewStatus == signedInStr -> {
                    withStyle(SpanStyle(color = colorResource(id = R.color.evnetoGreyText))) {
                        append(stringResource(R.string.signed_in_at, movementTime))
                    }
                }

                isSignedIn && reviewStatus == pendingInStr -> {
                    withStyle(SpanStyle(color = colorResource(id = R.color.evnetoGreyText))) {
                        // The leading newline puts the time on its own line under the pending
                        // message.
                        append(
                            stringResource(
                                R.string.your_sign_in_is_pending_approval,
                                "\n${movementTime}"
                            )
                        )
                    }
                }

                !isSignedIn && reviewStatus == denyInStr -> {
                    withStyle(
                        SpanStyle(color = colorResource(id = R.color.evnetoOrangeButton))
                    ) {
                        append(stringResource(R.string.your_sign_in_was_rejected))
                    }
                    withStyle(SpanStyle(color = colorResource(id = R.color.evnetoGreyText))) {
                        append("\n${movementTime}")
                    }
                }

                else -> {
                    withStyle(SpanStyle(color = colorResource(id = R.color.evnetoGreyText))) {
                        append(
                            stringResource(
                                R.string.signed_out_at,
                                movementTime
                            )
                        )
                    }
                }
            }
        }

        Text(
            text = formattedText,
            modifier = Modifier.padding(start = 16.dp, end = 16.dp),
            fontSize = 22.sp,
            fontWeight = FontWeight.Light,
            textAlign = TextAlign.Center
        )

    }

    @Composable
    fun StatusText(userAndCompany: UserAndCompany, isRemoteSelected: Boolean) {

        // When neither movements nor roaming is enabled, this composable emits nothing.
        if (!userAndCompany.company.movements_enabled &&
            !userAndCompany.company.movement_roaming_enabled
        ) {
            return
        }

        val signedInStr = Constants.REVIEW_STATUS.ALLOW.name.lowercase(Locale.ROOT)
        val reviewStatus = userAndCompany.user.reviewStatus

        val statusText =
            if (userAndCompany.user.isSignedIn() && reviewStatus == signedInStr) {
                // Roaming-only companies always get the change-location prompt, whatever the
                // sign-in state.
                if (userAndCompany.company.movement_roaming_enabled && !userAndCompany.company.movements_enabled) {
                    stringResource(id = R.string.change_roaming_location)
                } else if (userAndCompany.company.remote_enabled &&
                    userAndCompany.user.remoteEnabled() && userAndCompany.user.remote == "1"
                ) {
                    stringResource(id = R.string.swipe_to_sign_out_of_remote)
                } else {
                    stringResource(id = R.string.swipe_to_sign_out_at)
                }
            } else {
                if (userAndCompany.company.movement_roaming_enabled && !userAndCompany.company.movements_enabled) {
                    stringResource(id = R.string.change_roaming_location)
                } else if (userAndCompany.company.remote_enabled &&
                    userAndCompany.user.remoteEnabled() && isRemoteSelected
                ) {
                    stringResource(
                        id = R.string.sign_in_to_location_name,
                        userAndCompany.user.locationName ?: ""
                    )
                } else {
                    stringResource(id = R.string.swipe_to_sign_in_at)
                }
            }

        Text(
            statusText,
            modifier = Modifier.padding(start = 16.dp, top = 20.dp, end = 16.dp),
            color = colorResource(id = R.color.evnetoGreyText),
            fontSize = 22.sp,
            fontWeight = FontWeight.Light,
            textAlign = TextAlign.Center
        )

    }
}
