/*
 * Supplies a Modifier extension that makes an element clickable and sends each click through
 * BeaconPopupClickAction to the given callback.
 */
package com.evneto.mobile.ui.swipedinout

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

// Clickable without a ripple indication.
class BeaconPopupClickableModifier(
    private val onBeaconInfoPopupClick: () -> Unit
) {
    @Composable
    operator fun Modifier.invoke(): Modifier {
        // remember keeps one interaction source across recompositions, so clickable does not get a
        // fresh instance on every pass.
        val interactionSource = remember { MutableInteractionSource() }
        return clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = BeaconPopupClickAction(onBeaconInfoPopupClick),
        )
    }
}
