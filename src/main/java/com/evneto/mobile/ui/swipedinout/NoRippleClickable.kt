/*
 * Adds click handling to a Modifier with no visual press indication, forwarding each click to the
 * given callback.
 */
package com.evneto.mobile.ui.swipedinout

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

fun Modifier.noRippleClickable(
    onClick: () -> Unit,
) = composed {
    // Remembered so the same interaction source survives recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    clickable(
        interactionSource = interactionSource,
        indication = null,
    ) {
        onClick.invoke()
    }
}
