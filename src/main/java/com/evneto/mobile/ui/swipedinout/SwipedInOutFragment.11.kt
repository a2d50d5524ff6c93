package com.evneto.mobile.ui.swipedinout

import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import com.google.android.material.composethemeadapter.MdcTheme
import dagger.hilt.android.AndroidEntryPoint

/**
 * Extending the generated Hilt_ base class directly lets Hilt inject this fragment without the
 * Gradle plugin rewriting its superclass.
 */
@AndroidEntryPoint
class SwipedInOutFragment : Hilt_SwipedInOutFragment() {

    @ExperimentalAnimationApi
    @ExperimentalMaterialApi
    @Composable
    fun LocationsPopupPreview() {
        // MdcTheme derives Compose colours and type from the context's Material Components XML
        // theme, so the preview matches app styling.
        MdcTheme {
            // Preview with mock data
            LocationPopupContent(
                LocationsPopupState.mockPreview(),
                -1,
                {},
                { _, _ -> },
                {},
                {}
            )
        }
    }


    // ==================== Preview ====================

    @ExperimentalAnimationApi
    @ExperimentalMaterialApi
    @Composable
    fun QRCodeProcessingPreview() {
        MdcTheme {
        }
    }
}
