package com.evneto.mobile.ui.swipedinout

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.rememberSwipeableState
import androidx.compose.material.swipeable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import com.evneto.mobile.R
import com.evneto.mobile.core.Constants
import com.evneto.mobile.data.local.UserAndCompany
import dagger.hilt.android.AndroidEntryPoint
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

@AndroidEntryPoint
class SwipedInOutFragment : Fragment() {

    @ExperimentalMaterialApi
    @Composable
    fun SwipedInOutButton(userAndCompany: UserAndCompany, onSwipe: () -> Unit, locationSelectedIndex: Int) {
        val alpha = remember { mutableStateOf(1f) }
        // Grey only when the user is signed in and reviewStatus equals the lowercase ALLOW name;
        // any other status, or signed out, gives orange.
        val swipeableColor =
            when (userAndCompany.user.isSignedIn) {
                true ->
                    if (userAndCompany.user.reviewStatus == Constants.REVIEW_STATUS.ALLOW.name.lowercase()) {
                        colorResource(id = R.color.evnetoGreyButton)
                    } else {
                        colorResource(id = R.color.evnetoOrangeButton)
                    }
                false -> colorResource(id = R.color.evnetoOrangeButton)
            }
        
        val coroutineScope = rememberCoroutineScope()
        val swipeableState = rememberSwipeableState(0)
        // Swiping and tapping are both off while a location index is selected; -1 means none.
        val enabled = locationSelectedIndex == -1
        
        // Example: at density 2.0, 400.dp is 800f px, so the swiped anchor sits at -800f, well
        // past the 340.dp parent.
        val sizePx = with(LocalDensity.current) { 400.dp.toPx() }
        // Anchor 0 is rest and state 1 is reached by dragging left. With the 0.3 threshold below,
        // a release past about 30% of the distance (240px at density 2.0) settles at 1.
        val swipeableAnchors = mapOf(0f to 0, -sizePx to 1)
        
        // Start from the resting anchor
        LaunchedEffect(0) {
            swipeableState.snapTo(0)
        }

        // Please make sure size of parent composable is larger than composable being swiped
        Box(modifier = Modifier
            .requiredSize(340.dp)
            .alpha(alpha.value)) {
            
            // Tapping calls the same onSwipe as a full swipe, but without hiding the button.
            Box(
                modifier = Modifier
                    .offset { IntOffset(swipeableState.offset.value.roundToInt(), 0) }
                    .size(90.dp)
                    .background(swipeableColor, CircleShape)
                    .align(Alignment.Center)
                    .alpha(alpha.value)
                    .swipeable(
                        state = swipeableState,
                        anchors = swipeableAnchors,
                        orientation = Orientation.Horizontal,
                        enabled = enabled,
                        reverseDirection = false,
                        thresholds = { _, _ -> FractionalThreshold(0.3f) }
                    )
                    .composed(factory = { clickable(enabled = enabled, onClick = onSwipe) })
            ) {
                // Fully swiped: hide the button, notify and move it back
                if (swipeableState.currentValue == 1) {
                    // Also fades the parent and the arrow. Nothing here sets alpha back to 1, so
                    // the button stays hidden for the life of this composition.
                    alpha.value = 0f
                    onSwipe()
                    // Returning to 0 moves currentValue off 1, so later recompositions do not call
                    // onSwipe again.
                    coroutineScope.launch { swipeableState.snapTo(0) }
                }
                
                Image(
                    painterResource(id = R.drawable.ic_arrow_left_white),
                    contentDescription = "Swipe to sign in or out",
                    modifier = Modifier
                        .size(54.dp)
                        .align(Alignment.Center)
                        .alpha(alpha.value)
                )
            }
        }
    }
}
