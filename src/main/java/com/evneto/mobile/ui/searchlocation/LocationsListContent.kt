/*
 * Fills a lazy list with one row per location and leaves each row's drawing to the fragment's
 * LocationRow. Label, icon and spinner are chosen per index, and a click reports the location key
 * and index, then hides the keyboard.
 */
package com.evneto.mobile.ui.searchlocation

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.evneto.mobile.R
import com.evneto.mobile.data.local.LocationsWithBeaconsAndRoamingHistory

internal class LocationsListContent(
    private val locations: List<LocationsWithBeaconsAndRoamingHistory>,
    private val fragment: SearchLocationFragment,
    private val selectedIndex: Int,
    private val onRowClick: (String, Int) -> Unit,
    private val keyboardController: SoftwareKeyboardController?,
) : (LazyListScope) -> Unit {

    override fun invoke(lazyColumn: LazyListScope): Unit = with(lazyColumn) {
        // Rows are addressed by position; that index is compared with selectedIndex and reported
        // on click.
        items(
            count = locations.size,
        ) {
            // A location keyed with the literal WORK REMOTELY shows a localized label instead of
            // its stored name.
            val locationName = if (locations[it].location.pk == "WORK REMOTELY") {
                stringResource(R.string.btn_work_remotely)
            } else {
                // The stored name is still used as the content description, even for the localized
                // row.
                locations[it].location.name
            }

            // The icon shows only when a beacon exists and carries a signal strength; otherwise
            // there is none.
            val beaconIcon = if (locations[it].beacon?.beaconRssi != null) {
                painterResource(R.drawable.ic_beacon_icon)
            } else {
                null
            }

            // The spinner marks only selectedIndex; e.g. -1 marks no row.
            fragment.LocationRow(
                imageVector = null,
                text = locationName,
                optionalVector = beaconIcon,
                isLoading = it == selectedIndex,
                contentDescription = locations[it].location.name,
                onRowClick = {
                    onRowClick(locations[it].location.pk, it)
                    keyboardController?.hide()
                },
            )
        }
    }
}
