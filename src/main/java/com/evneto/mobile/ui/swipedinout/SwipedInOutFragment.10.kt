package com.evneto.mobile.ui.swipedinout

import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.google.android.material.composethemeadapter.MdcTheme
import com.evneto.mobile.R
import com.evneto.mobile.data.local.UserAndCompany
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class SwipedInOutFragment : Fragment(R.layout.swiped_in_out_fragment) {

    /**
     * Created lazily on first access and scoped to this fragment, so it survives configuration
     * changes but not the fragment's removal.
     */
    private val viewModel: SwipedInOutViewModel by viewModels()

    @Inject
    lateinit var beaconScanner: BeaconScanner


    @ExperimentalAnimationApi
    @ExperimentalMaterialApi
    @Preview(widthDp = 360, heightDp = 640)
    @Composable
    fun UserLogoPreview_SignedIn() {
        MdcTheme {
            Box(
                modifier = Modifier,
                contentAlignment = Alignment.TopStart
            ) {
                // Box draws children in call order, so the animation goes first and the logo, pill
                // and popup are drawn over it.
                BeaconAnimation(Modifier.align(Alignment.Center))
                UserLogo("", "", onClick = {})
                UserStatusPill(UserAndCompany.mockSignedIn(), Modifier.align(Alignment.BottomCenter))
                BeaconInfoPopup(isSignedIn = false, isRemote = true, onBeaconInfoPopupClick = {})
            }
        }
    }

    @ExperimentalAnimationApi
    @ExperimentalMaterialApi
    @Preview(widthDp = 360, heightDp = 640)
    @Composable
    fun UserLogoPreview_SignedOut() {
        MdcTheme {
            Box(
                modifier = Modifier,
                contentAlignment = Alignment.TopStart
            ) {
                BeaconAnimation(Modifier.align(Alignment.Center))
                UserLogo("", "", onClick = {})
                UserStatusPill(
                    UserAndCompany.mockSignedOut(),
                    Modifier.align(Alignment.BottomCenter)
                )
                // The third positional argument is the popup click handler, left empty in this
                // preview.
                BeaconInfoPopup(isSignedIn = false, isRemote = false, {})
            }
        }
    }

    @ExperimentalAnimationApi
    @ExperimentalMaterialApi
    @Preview(widthDp = 360, heightDp = 640)
    @Composable
    fun UserLogoPreview_Remote() {
        MdcTheme {
            Box(
                modifier = Modifier,
                contentAlignment = Alignment.TopStart
            ) {
                BeaconAnimation(Modifier.align(Alignment.Center))
                UserLogo("", "", onClick = {})
                UserStatusPill(UserAndCompany.mockRemote(), Modifier.align(Alignment.BottomCenter))
                BeaconInfoPopup(isSignedIn = false, isRemote = true, {})
            }
        }
    }

    @ExperimentalAnimationApi
    @ExperimentalMaterialApi
    @Preview(widthDp = 360, heightDp = 640)
    @Composable
    fun BeaconInfoPopupPreview() {
        MdcTheme {
            // Renders the popup content alone, outside the Box layout, so it can be checked in
            // isolation.
            BeaconInfoPopupContent(true, {})
        }
    }
}
