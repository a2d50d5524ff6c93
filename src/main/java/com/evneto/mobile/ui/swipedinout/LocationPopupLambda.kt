package com.evneto.mobile.ui.swipedinout

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

/**
 * Wraps the locations popup as animated-visibility content. Every callback is forwarded unchanged
 * to the fragment's popup content.
 */
class LocationPopupLambda(
    private val onShowLocationsPopupDismissClick: () -> Unit,
    private val fragment: SwipedInOutFragment,
    private val locationsPopupState: LocationsPopupState,
    private val selectedIndex: Int,
    private val onPopupDefaultLocationClick: () -> Unit,
    private val onRecentLocationsClick: (String, Int) -> Unit,
    private val onPopupOtherLocationsClick: () -> Unit,
    private val onPopupWorkRemotelyClick: () -> Unit
) : @Composable (AnimatedVisibilityScope.() -> Unit) {
    @Composable
    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // Back press and outside taps both call onShowLocationsPopupDismissClick. That callback
        // must stop showing the popup, because the popup does not close itself.
        Popup(
            alignment = Alignment.Center,
            offset = IntOffset(0, 0),
            onDismissRequest = onShowLocationsPopupDismissClick,
            properties = PopupProperties(
                dismissOnBackPress = true,
                dismissOnClickOutside = true,
            ),
        ) {
            fragment.LocationPopupContent(
                locationsPopupState,
                selectedIndex,
                onPopupDefaultLocationClick,
                onRecentLocationsClick,
                onPopupOtherLocationsClick,
                onPopupWorkRemotelyClick
            )
        }
    }
}
