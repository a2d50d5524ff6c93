package com.evneto.mobile.ui.swipedinout

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import com.evneto.mobile.R
import com.evneto.mobile.core.Constants
import com.evneto.mobile.data.local.UserAndCompany
import com.evneto.mobile.utils.noRippleClickable
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SwipedInOutFragment : Fragment() {

    @ExperimentalAnimationApi
    @ExperimentalMaterialApi
    @Composable
    fun LocationPopup(
        locationPopupVisible: Boolean,
        locationsPopupState: LocationsPopupState,
        selectedIndex: Int,
        onShowLocationsPopupDismissClick: () -> Unit,
        onPopupDefaultLocationClick: () -> Unit,
        onRecentLocationsClick: (String, Int) -> Unit,
        onPopupOtherLocationsClick: () -> Unit,
        onPopupWorkRemotelyClick: () -> Unit
    ) {
        // The dialog stays in composition only while locationPopupVisible is true, fading in and
        // out around that flag.
        AnimatedVisibility(
            visible = locationPopupVisible,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            AlertDialog(
                onDismissRequest = { onShowLocationsPopupDismissClick.invoke() },
                backgroundColor = colorResource(id = R.color.evnetoGreyBackground),
                modifier = Modifier.fillMaxWidth(),
                buttons = {
                    Column(
                        modifier = Modifier
                            .scrollable(
                                orientation = Orientation.Vertical,
                                state = ScrollableState { 0F }
                            )
                            .verticalScroll(rememberScrollState())
                    ) {
                        ComposeMultiLineSpacer(sizeInDp = 16)
                        // Only DefaultLocation and RecentLocation add rows here. Any other state
                        // shows just the fixed "other locations" and "working remotely" rows
                        // below.
                        when(locationsPopupState) {
                            is LocationsPopupState.DefaultLocation -> SelectableAlertAction(
                                isSelected = selectedIndex == 0,
                                alertActionOnClick = {
                                    onPopupDefaultLocationClick.invoke()
                                },
                                title = stringResource(id = R.string.close_other_locations_label)
                            )

                            is LocationsPopupState.RecentLocation -> {
                                // Maps the popup index to a recent-location position: rows 0 and 1
                                // are the default and remote entries, so e.g. selectedIndex 5
                                // gives 3, the fourth recent item. getOrNull returns null for any
                                // position outside the list instead of throwing.
                                val checkedIndex = if (selectedIndex > 2) (selectedIndex - 2) else -1
                                val checkedRecentLocationId = locationsPopupState.recyclerLocationItems
                                    .getOrNull(checkedIndex)?.id
                                (locationsPopupState.recyclerLocationItems).forEachIndexed { index, item ->
                                    SelectableAlertAction(
                                        isSelected =
                                        if (selectedIndex != -1) selectedIndex == (index + 2)
                                        else {
                                            // if the index is -1, user hasn't interacted
                                            // and highlight the current location
                                            checkedRecentLocationId == item.id
                                        },
                                        alertActionOnClick = {
                                            onRecentLocationsClick.invoke(item.name, index)
                                        },
                                        title = item.name
                                    )
                                }
                            }
                            else -> {}
                        }

                        // Highlighted when selectedIndex is -1, the same value that makes the
                        // recent rows fall back to matching by id.
                        SelectableAlertAction(
                            isSelected = selectedIndex == -1,
                            alertActionOnClick = {
                                onPopupOtherLocationsClick.invoke()
                            },
                            title = stringResource(id = R.string.other_locations_label)
                        )
                        // Index 1 is reserved for working remotely. Recent rows start at 2, so
                        // these fixed values must not be reused by list positions.
                        SelectableAlertAction(
                            isSelected = selectedIndex == 1,
                            alertActionOnClick = {
                                onPopupWorkRemotelyClick.invoke()
                            },
                            title = stringResource(id = R.string.working_remotely_label)
                        )
                    }
                }
            )
        }
    }

    @ExperimentalAnimationApi
    @ExperimentalMaterialApi
    @Composable
    fun SelectableAlertAction(
        isSelected: Boolean,
        alertActionOnClick: () -> Unit,
        title: String
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            // Selection changes only the content colour; the button background and border stay
            // white in every state.
            AlertAction(
                alertActionOnClick = {
                    alertActionOnClick.invoke()
                },
                title = title,
                color = if (isSelected) {
                    colorResource(id = R.color.evnetoBlue)
                } else {
                    colorResource(id = R.color.evnetoGreyText)
                }
            )
        }
    }

    @ExperimentalAnimationApi
    @ExperimentalMaterialApi
    @Composable
    fun AlertAction(title: String,
                    alertActionOnClick: () -> Unit,
                    color: Color = colorResource(id = R.color.evnetoGreyText)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 4.dp)
        ) {
            // animateContentSize eases size changes over 300 ms, for example when the title text
            // changes.
            Button(
                onClick = alertActionOnClick,
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = colorResource(id = R.color.evnetoColorWhite),
                    contentColor = color
                ),
                border = BorderStroke(1.dp, colorResource(id = R.color.evnetoColorWhite)),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(36.dp)
                    .animateContentSize(
                        animationSpec = tween(
                            durationMillis = 300,
                            easing = LinearOutSlowInEasing
                        )
                    )
            ) {
                DynamicText(text = title, style = TextStyle(fontSize = 16.sp))
            }
        }
    }

    @Composable
    fun LocationName(
        userAndCompany: UserAndCompany,
        isRemoteSelected: Boolean,
        onLocationNameClick: () -> Unit
    ) {
        // Nothing is drawn unless the company has movements or roaming enabled.
        if (userAndCompany.company.movements_enabled ||
            userAndCompany.company.movement_roaming_enabled
        ) {
            // Before sign-in, the picker opens when roaming or remote work is allowed. After
            // sign-in, it opens only while the review status is pending and remote work is allowed
            // by the company or the user.
            val isShowLocations = if (!userAndCompany.user.isSignedIn()) {
                userAndCompany.company.movement_roaming_enabled ||
                        userAndCompany.company.remote_enabled ||
                        userAndCompany.user.remoteEnabled()
            } else {
                // reviewStatus is compared with the lowercased enum name, so it must be stored in
                // lowercase to match.
                userAndCompany.user.reviewStatus == Constants.REVIEW_STATUS.PENDING.name
                    .lowercase() &&
                        (userAndCompany.company.remote_enabled || userAndCompany.user.remoteEnabled())
            }
            val textColor =
                if (isShowLocations) colorResource(R.color.evnetoBlue)
                else colorResource(R.color.evnetoGreyText)
            // The remote label wins over the stored location. A null location name shows as empty
            // text.
            val text =
                if (isRemoteSelected) stringResource(R.string.working_remotely_label)
                else userAndCompany.user.locationName ?: ""
            // When locations can't be shown, the tap becomes a no-op; the grey text and missing
            // arrow signal the same state.
            val onclickEvent =
                if (isShowLocations) onLocationNameClick else {
                    { }
                }
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp)
                    .noRippleClickable {
                        onclickEvent.invoke()
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With fill = false the text takes only the width it needs, up to its share of the
                // row. Long names ellipsize after two lines, so the arrow keeps its place beside
                // them.
                Text(
                    modifier = Modifier
                        .wrapContentWidth()
                        .weight(weight = 10f, fill = false),
                    text = text,
                    textAlign = TextAlign.Center,
                    color = textColor,
                    fontSize = 22.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    fontWeight = FontWeight.Normal
                )
                if (isShowLocations) {
                    // The arrow appears only when tapping opens the picker, matching the blue text
                    // colour.
                    Image(
                        painter = painterResource(id = R.drawable.ic_baseline_keyboard_arrow_down_blue),
                        contentDescription = "Show locations",
                        modifier = Modifier
                            .size(20.dp)
                            .weight(weight = 1f, fill = false)
                    )
                }
            }
        }
    }
}
