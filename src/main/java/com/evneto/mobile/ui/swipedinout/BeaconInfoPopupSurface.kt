/*
 * Wraps BeaconInfoPopupMessage in a 299dp circular, elevated surface that sends taps to
 * onBeaconInfoPopupClick through SurfaceClickableModifier. It also passes signedIn through so the
 * message can be chosen.
 */
package com.evneto.mobile.ui.swipedinout

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.dp

internal class BeaconInfoPopupSurface(
    private val onBeaconInfoPopupClick: () -> Unit,
    private val signedIn: Boolean
) {
    @Composable
    operator fun invoke() {
        val clickable = SurfaceClickableModifier(onBeaconInfoPopupClick)
        // composed applies SurfaceClickableModifier's Modifier extension here, so its remembered
        // interaction source lives inside the composed modifier.
        Surface(
            modifier = Modifier
                .size(299.dp, 299.dp)
                .composed { with(clickable) { this@composed.invoke() } },
            shape = CircleShape,
            color = MaterialTheme.colors.surface,
            elevation = 20.dp
        ) {
            BeaconInfoPopupMessage(signedIn = signedIn)()
        }
    }
}
