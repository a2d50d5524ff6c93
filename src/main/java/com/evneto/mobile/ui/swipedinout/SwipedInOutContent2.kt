package com.evneto.mobile.ui.swipedinout

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.evneto.mobile.R
import com.evneto.mobile.data.local.MovementField
import com.evneto.mobile.data.local.UserAndCompany
import com.evneto.mobile.ui.reusablecomponents.BubbleShape
import com.evneto.mobile.utils.Resource

/**
 * Draws the swiped-in/out screen from a nested resource. Only the outer status picks the branch.
 * The user and company come from the inner first resource, and the second resource is never read
 * here.
 */
@Composable
internal fun SwipedInOutFragment.SwipedInOutContent(
    resource: Resource<Pair<Resource<UserAndCompany?>, Resource<MutableList<MovementField?>?>>>,
    onError: (Exception?) -> Unit,
    onSwipe: () -> Unit,
    onLocationNameClick: () -> Unit,
    onBeaconInfoPopupClick: () -> Unit,
    beaconInfoPopupVisible: Boolean,
    beaconInRange: Boolean,
    remoteSelected: Boolean,
    animationVisibleState: Boolean,
    selectedIndex: Int,
    awsToken: String,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        BubbleShape(
            backgroundColor = colorResource(id = R.color.evnetoGrey),
            logo = painterResource(id = R.drawable.evneto_orange),
            modifier = Modifier
                .padding(top = 40.dp)
                .size(width = 160.dp, height = 40.dp),
            visible = animationVisibleState
        )
        // While loading, only the bubble logo above is shown.
        when (resource.status) {
            Resource.Status.LOADING -> {

            }
            Resource.Status.SUCCESS -> {
                // Both the outer data and the inner user resource's data must be non-null.
                // Otherwise nothing renders below the logo, even on success.
                resource.data?.let { data ->
                    data.first.data?.let { userAndCompany ->
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 30.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Box(
                                contentAlignment = Alignment.TopStart
                            ) {
                                // Box draws later children on top, so the beacon animation sits
                                // behind the user logo.
                                if (beaconInRange) {
                                    BeaconAnimation(
                                        modifier = Modifier
                                            .align(Alignment.Center)
                                    )
                                }
                                UserLogo(
                                    url = userAndCompany.user.photoKey,
                                    token = awsToken,
                                    onUserLogoClicked = onBeaconInfoPopupClick
                                )
                                UserStatusPill(
                                    userAndCompany = userAndCompany, modifier = Modifier
                                        .align(Alignment.BottomCenter)
                                )

                                // Placed last in the Box so the popup draws above the logo and the
                                // status pill.
                                if (beaconInRange) {
                                    BeaconInfoPopup(
                                        visible = beaconInfoPopupVisible,
                                        signed = userAndCompany.user.isSignedIn(),
                                        onDismiss = onBeaconInfoPopupClick
                                    )
                                }
                            }
                            // A null first name shows as an empty line rather than being skipped.
                            UserName(userAndCompany.user.firstName.orEmpty())
                            // Shares its visibility rule with the swipe button below, so both
                            // appear or hide together.
                            AnimatedVisibility(
                                visible = userAndCompany.company.movements_enabled,
                                content = {
                                    UserWorkHours(userAndCompany)
                                })
                            StatusText(userAndCompany, remoteSelected)
                            LocationName(
                                userAndCompany = userAndCompany,
                                onLocationNameClick = onLocationNameClick,
                                remoteSelected = remoteSelected
                            )
                            PocketDisabledMessage(userAndCompany)
                            AnimatedVisibility(visible = userAndCompany.company.movements_enabled,
                                content = {
                                    SwipedInOutButton(
                                        userAndCompany = userAndCompany,
                                        onSwipe = onSwipe,
                                        selectedIndex
                                    )
                                })
                        }
                    }
                }
            }

            // Reports the inner user resource's exception, which is null if the outer data is
            // null. Because this runs during composition, it fires again on every recomposition
            // while the status stays ERROR.
            Resource.Status.ERROR -> onError(resource.data?.first?.exception)
            else -> {}
        }
    }
}
