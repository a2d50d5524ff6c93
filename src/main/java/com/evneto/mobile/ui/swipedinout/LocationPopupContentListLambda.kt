package com.evneto.mobile.ui.swipedinout

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import com.evneto.mobile.R

/**
 * Builds one lazy row per locationsInRange entry, so an empty list shows no rows at all.
 */
class LocationPopupContentListLambda(
    private val locationsPopupState: LocationsPopupState,
    private val fragment: SwipedInOutFragment,
    private val selectedIndex: Int,
    private val onRecentLocationsClick: (String, Int) -> Unit
) : LazyListScope.() -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.items(
            count = locationsPopupState.locationsInRange.size,
        ) { index ->
            val locationName = locationsPopupState.locationsInRange[index].location.name
            // The beacon icon appears only when a beacon RSSI reading exists. Without one, the row
            // has no icon.
            val icon: Painter? =
                if (locationsPopupState.locationsInRange[index].beacon?.beaconRssi != null) {
                    painterResource(R.drawable.ic_beacon_icon)
                } else null
            // A click reports the location pk and the row index. A selectedIndex outside 0 until
            // size, such as -1, selects no row.
            fragment.LocationPopupRow(
                title = null,
                subtitle = locationName,
                iconResource = icon,
                selected = index == selectedIndex,
                recentName = locationsPopupState.locationsInRange[index].location.name,
                onPopupRowClick = {
                    onRecentLocationsClick(
                        locationsPopupState.locationsInRange[index].location.pk,
                        index
                    )
                }
            )
        }
    }
}
