package com.evneto.mobile.ui.swipedinout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.evneto.mobile.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SwipedInOutFragment : Hilt_SwipedInOutFragment() {

    // Popup with the default location row, then (when roaming) the recent locations and
    // "other locations", then (when enabled) the "work remotely" row.
    @Composable
    fun LocationPopupContent(
        locationsPopupState: LocationsPopupState,
        selectedIndex: Int,
        onPopupDefaultLocationClick: () -> Unit,
        onRecentLocationsClick: (String, Int) -> Unit,
        onPopupOtherLocationsClick: () -> Unit,
        onPopupWorkRemotelyClick: () -> Unit
    ) {
        val radius = 8.dp
        val shape = RoundedCornerShape(radius)
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 36.dp, end = 36.dp),
            shape = shape,
            elevation = 8.dp) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The beacon icon appears only while the default location's beacon is in range;
            // otherwise null is passed and the row shows no beacon icon.
            val defaultBeaconIcon = if (locationsPopupState.defaultLocationBeaconInRange) {
                painterResource(id = R.drawable.ic_beacon_icon)
            } else null
            // Each click wrapper is remembered per callback, so the row receives the same lambda
            // across recompositions until the callback itself changes.
            LocationPopupRow(
                null,
                locationsPopupState.defaultLocationName,
                defaultBeaconIcon,
                false,
                contentDescription = locationsPopupState.defaultLocationName,
                onPopupRowClick = remember(onPopupDefaultLocationClick) {
                    { onPopupDefaultLocationClick() }
                }
            )
            // This divider is always drawn, even when roaming and remote are both off and no rows
            // follow it.
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(colorResource(id = R.color.greyDivider))
            )
            if (locationsPopupState.roamingEnabled) {
                LazyColumn {
                    locationPopupRecentItems(
                        locationsPopupState = locationsPopupState,
                        model = this@SwipedInOutFragment,
                        selectedIndex = selectedIndex,
                        onRecentLocationsClick = onRecentLocationsClick
                    )
                }
                // With roaming on but nothing in locationsInRange, no second divider is drawn, so
                // "other locations" sits directly under the recent list.
                if (locationsPopupState.locationsInRange.isNotEmpty()) {
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .height(1.dp)
                            .background(colorResource(id = R.color.greyDivider))
                    )
                }
            }
            // This check is kept apart from the one above so the "other locations" row always
            // comes after the recent list and its divider.
            if (locationsPopupState.roamingEnabled) {
                val icon = painterResource(id = R.drawable.ic_search_grey)
                val text = stringResource(id = R.string.other_locations)
                 LocationPopupRow(
                    icon,
                     text,
                     null,
                     false,
                     contentDescription = text,
                     onPopupRowClick = remember(onPopupOtherLocationsClick) {
                         { onPopupOtherLocationsClick() }
                     }
                )
            }
            // The remote row depends only on remoteEnabled, so it shows even when roaming is off.
            if (locationsPopupState.remoteEnabled) {
                val icon = painterResource(id = R.drawable.ic_baseline_home_work_24)
                val text = stringResource(id = R.string.btn_work_remotely)
                 LocationPopupRow(
                    icon,
                     text,
                     null,
                     false,
                     contentDescription = text,
                     onPopupRowClick = remember(onPopupWorkRemotelyClick) {
                         { onPopupWorkRemotelyClick() }
                     }
                )
            }
        }
        }
    }
}
