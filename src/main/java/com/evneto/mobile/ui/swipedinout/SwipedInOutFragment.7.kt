package com.evneto.mobile.ui.swipedinout

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import com.evneto.mobile.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SwipedInOutFragment: Fragment() {

    // paddings of the location row
    private val horizontalPaddingStartWithIcon = 36.dp
    /**
     * 36dp is the 24dp start icon plus a 12dp gap, so text starts just after the icon.
     */
    private val horizontalPaddingStartNoIcon = 4.dp
    private val padding12 = 12.dp

    /**
     * Clickable is applied before padding, so the whole row, including its 12dp padding, is the
     * touch target.
     */
    @Composable
    fun LocationPopupRow(
        startIcon: Painter?,
        text: String,
        endIcon: Painter?,
        isLoading: Boolean,
        contentDescription: String,
        onPopupRowClick: () -> Unit
    ) {
        // the tappable row to show the location
        Box(
            modifier =
                Modifier
                    .clickable { onPopupRowClick.invoke() }
                    .padding(padding12)
                    .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // Text start padding leaves room for the start icon when it is shown
            val horizontalPaddingStart =
                if (startIcon == null) horizontalPaddingStartNoIcon else horizontalPaddingStartWithIcon
            // Both icons share the same contentDescription.
            startIcon?.let { icon ->
                Image(
                    painter = icon,
                    contentDescription = contentDescription,
                    modifier =
                        Modifier
                            .size(24.dp)
                            .align(Alignment.CenterStart)
                )
            }
            // The 32dp end padding keeps text clear of the 24dp end icon or 20dp spinner drawn at
            // CenterEnd, which overlap the full-width text.
            Text(
                text = text,
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .align(Alignment.CenterStart)
                        .padding(start = horizontalPaddingStart, end = 32.dp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                fontSize = 16.sp,
                fontWeight = FontWeight.Light,
                color = colorResource(R.color.colorPrimary),
                style = MaterialTheme.typography.subtitle1
            )
            // While loading, the spinner takes the end icon's place; the two are never shown
            // together.
            if (isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .size(20.dp)
                        .align(Alignment.CenterEnd),
                    color = colorResource(R.color.evnetoGreenButton),
                    strokeWidth = 2.dp
                )
            } else {
                // With a null end icon the end slot stays empty, but its 32dp text padding is
                // still reserved.
                endIcon?.let { icon ->
                    Image(
                        painter = icon,
                        contentDescription = contentDescription,
                        modifier =
                            Modifier
                                .size(24.dp)
                                .align(Alignment.CenterEnd),
                        colorFilter = ColorFilter.tint(colorResource(R.color.evnetoGreenButton))
                    )
                }
            }
        }
    }
}
