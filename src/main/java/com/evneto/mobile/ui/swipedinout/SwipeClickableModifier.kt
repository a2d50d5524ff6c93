/*
 * Supplies a Modifier extension that attaches a click handler, wrapping onSwipe in
 * SwipeClickAction.
 */
package com.evneto.mobile.ui.swipedinout

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

// Clickable without a ripple; the click only reaches onSwipe while enabled.
class SwipeClickableModifier(
    private val enabled: Boolean,
    private val onSwipe: () -> Unit
) {
    @Composable
    operator fun Modifier.invoke(): Modifier {
        val interactionSource = remember { MutableInteractionSource() }
        // The element stays clickable even when enabled is false, because the check happens in
        // SwipeClickAction; a tap while disabled is still received but does nothing.
        return clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = SwipeClickAction(enabled, onSwipe),
        )
    }
}
