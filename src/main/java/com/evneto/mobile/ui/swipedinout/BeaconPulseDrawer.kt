package com.evneto.mobile.ui.swipedinout

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

// Draws one pulse ring of the beacon animation.
internal class BeaconPulseDrawer(
    private val pulseColor: Color,
    private val scale: State<Float>,
    private val stroke: State<Float>,
    private val alpha: State<Float>
) : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        // The states are read inside the draw call, so each new animation value is used on the
        // next draw.
        val scaleValue = scale.value
        // Centre sits at the middle of each side, e.g. a 400x400 canvas gives (200, 200).
        val center = Offset(canvas.size.width / 2, canvas.size.height / 2)
        val strokeWidth = stroke.value
        val alphaValue = alpha.value
        canvas.drawCircle(
            color = pulseColor,
            radius = scaleValue,
            center = center,
            alpha = alphaValue,
            style = Stroke(strokeWidth)
        )
    }
}
