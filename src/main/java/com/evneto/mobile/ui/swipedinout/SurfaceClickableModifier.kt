/*
 * Supplies a Modifier extension, applied by BeaconInfoPopupSurface through composed, that sends
 * clicks through SurfaceClickAction to onClick.
 */
package com.evneto.mobile.ui.swipedinout

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

// Clickable without a ripple indication.
class SurfaceClickableModifier(
    private val onClick: () -> Unit
) {
    @Composable
    operator fun Modifier.invoke(): Modifier {
        // Remembered so the same interaction source survives recomposition and is not created
        // again.
        val interactionSource = remember { MutableInteractionSource() }
        return clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = SurfaceClickAction(onClick),
        )
    }
}
