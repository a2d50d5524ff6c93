package com.evneto.mobile.ui.swipedinout

import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestOptions
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.skydoves.landscapist.glide.GlideImage
import com.evneto.mobile.R
import com.evneto.mobile.data.local.MovementField
import com.evneto.mobile.data.local.UserAndCompany
import com.evneto.mobile.utils.Resource
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt needs this annotation to inject into this fragment.
 */
@AndroidEntryPoint
class SwipedInOutFragment : Fragment() {

    @Composable
    @ExperimentalAnimationApi
    @ExperimentalMaterialApi
    fun SwipedInOutContent(
        // boolean flag driving the bubble animation
        animationVisibleState: Boolean,
        // callback to perform the animation
        performBubbleAnimation: () -> Unit,
        data: Resource<Pair<Resource<UserAndCompany>, Resource<List<MovementField>?>>>,
        awsToken: String,
        remoteSelected: Boolean,
        beaconInRange: Boolean,
        onLocationNameClick: () -> Unit,
        selectedIndex: Int,
        onSwipe: () -> Unit,
        beaconInfoPopupVisible: Boolean,
        onBeaconInfoPopupClick: () -> Unit,
        onError: (Exception) -> Unit,
    ) {

        // This runs on every recomposition. Dark status-bar icons are used only when the theme is
        // light.
        rememberSystemUiController().setStatusBarColor(
                color = colorResource(R.color.evnetoGrey),
                darkIcons = MaterialTheme.colors.isLight
        )

        // trigger animation
        LaunchedEffect("bubbleAnimation") {
            // The key is a constant, so the animation starts once when this content enters
            // composition and is not restarted on recomposition.
            performBubbleAnimation.invoke()
        }

        Surface(
                modifier = Modifier.fillMaxSize()
        ) {
            swipedInOutContentBody(
                    animationVisibleState = animationVisibleState,
                    data = data,
                    onError = onError,
                    fragment = this@SwipedInOutFragment,
                    remoteSelected = remoteSelected,
                    beaconInRange = beaconInRange,
                    onLocationNameClick = onLocationNameClick,
                    awsToken = awsToken,
                    onBeaconInfoPopupClick = onBeaconInfoPopupClick,
                    beaconInfoPopupVisible = beaconInfoPopupVisible,
                    onSwipe = onSwipe,
                    selectedIndex = selectedIndex,
            )
        }
    }

    @ExperimentalAnimationApi
    @ExperimentalMaterialApi
    @Composable
    fun LocationsPopupDescription(viewModel: SwipedInOutViewModel) {
        LocationPopup(
                showLocationsDialog = viewModel.showLocationsDialog.value,
                state = viewModel.locationInRangePopupData.collectAsState(LocationsPopupState.mockDefault()).value,
                selectedIndex = viewModel.locationSelectedIndex.value,
                onLocationNameClick = { viewModel.onLocationNameClick() },
                onDefaultLocationsClick = { viewModel.onDefaultLocationsClick() },
                onUpdateLocation = { id, index -> viewModel.onUpdateLocation(id, index) },
                onLocationSearchClick = { viewModel.onLocationSearchClick() },
                onSetRemoteFlag = { viewModel.onSetRemoteFlag() }
        )
    }

    @Composable
    fun UserLogo(
        photoKey: String?,
        awsToken: String,
        onUserLogoClick: () -> Unit
    ) {
        // The click area covers the whole 140dp box in both branches and shows no ripple.
        Box(
                modifier = Modifier
                    .size(140.dp)
                    .noRippleClickable { onUserLogoClick() },
                contentAlignment = Alignment.TopStart
        ) {
            // A null or empty key shows the local placeholder and makes no network request.
            if (photoKey.isNullOrEmpty()) {
                Image(
                    painter = painterResource(id = R.drawable.ic_empty_employee),
                    contentDescription = "User Image",
                        modifier = Modifier
                                .align(Alignment.Center)
                                .clip(CircleShape)
                                .size(140.dp)
                )
            } else {
                Box(
                        modifier = Modifier.align(Alignment.Center),
                        contentAlignment = Alignment.TopStart
                ) {
                    // The photo key goes into the path unchanged, and the token travels as an
                    // Authorization header. Glide's cache key for a GlideUrl is the URL string
                    // alone, so a new token does not make a cached image load again.
                    val url = GlideUrl(
                            "https://secure.media.example/mm/$photoKey",
                            LazyHeaders.Builder().addHeader("Authorization", awsToken)
                                    .build()
                    )
                    // ALL keeps both the downloaded data and the decoded, transformed image on
                    // disk.
                    val options =
                            RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)

                    // The photo is 120dp inside the 140dp box. The placeholder and error drawables
                    // match the empty-photo image, so a failed load looks the same as having no
                    // photo.
                    GlideImage(
                            imageModel = url,
                            modifier = Modifier
                                    .align(Alignment.Center)
                                    .clip(CircleShape)
                                    .size(120.dp),
                            requestOptions = options,
                            contentScale = ContentScale.Crop,
                            placeholder = painterResource(R.drawable.ic_empty_employee),
                            error = painterResource(R.drawable.ic_empty_employee),
                    )
                }
            }
        }
    }
}
