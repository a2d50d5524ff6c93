/*
 * Builds the content shown inside the beacon popup: a green-tinted icon, a green title and a
 * message chosen by sign-in state. The class holds only the signedIn flag and is drawn by calling
 * the instance as a composable, as BeaconInfoPopupSurface does inside its surface.
 */
package com.evneto.mobile.ui.swipedinout

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.evneto.mobile.R

internal class BeaconInfoPopupMessage(
    private val signedIn: Boolean
) {
    @Composable
    operator fun invoke() {
        // Top padding of 65dp is far larger than the 16dp sides, which pushes the whole stack
        // down; items sit 8dp apart and are centred horizontally.
        Column(
            modifier = Modifier.padding(
                start = 16.dp,
                top = 65.dp,
                end = 16.dp,
            ),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Icon and title share the evnetoGreenButton colour, so changing that resource
            // recolours both.
            Image(
                painter = painterResource(id = R.drawable.ic_beacon_icon),
                contentDescription = "Proximity Icon",
                modifier = Modifier.size(32.dp),
                colorFilter = ColorFilter.tint(colorResource(id = R.color.evnetoGreenButton))
            )
            // Title text comes from a string resource; TextAlign.Center only has a visible effect
            // when the title wraps onto several lines.
            Text(
                text = stringResource(R.string.txtIpadDetected),
                color = colorResource(id = R.color.evnetoGreenButton),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h6
            )
            // The message depends on signedIn, which is read again on each composition: true shows
            // the _out resource and false shows the _in resource.
            Text(
                text = if (signedIn) {
                    stringResource(R.string.beacon_info_message_out)
                } else {
                    stringResource(R.string.beacon_info_message_in)
                },
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.subtitle1
            )
        }
    }
}
