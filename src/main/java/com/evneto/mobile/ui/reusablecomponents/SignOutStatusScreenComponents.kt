/*
 * Compose pieces for a sign-out status screen: a title row with an optional add button, and option
 * rows drawn either plain or raised with a check mark. The add icon rotates to show whether the
 * edit area is open. SelectedRow and UnselectedRow share RowLabel for their text and, when
 * customTimeRow is true, EditButton for a trailing edit icon. None of these composables keeps
 * selection or edit-area state; every click goes to a lambda from the caller, which decides what
 * is selected and what is shown.
 */
package com.evneto.mobile.ui.reusablecomponents

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evneto.mobile.R

@Composable
fun SignOutTitleContent(
    transitionLabel: String,
    title: String,
    showEditArea: Boolean,
    showAddButton: Boolean,
    onEditAreaButtonClick: () -> Unit
) {
    // Animate the add Icon when clicked to indicate that the edit area is shown or hidden
    val transition = updateTransition(showEditArea, label = transitionLabel)
    // The angle follows showEditArea with a spring. True targets 45 degrees and false returns to
    // 0, so each toggle turns the icon an eighth of a turn. transitionLabel only names the
    // transition and its animation for tooling.
    val rotationAngle by transition.animateFloat(
        transitionSpec = { spring() },
        label = transitionLabel,
        targetValueByState = { editAreaShown ->
            if (editAreaShown) 45f else 0f
        }
    )

    Row(
        modifier = Modifier.padding(25.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // The row aligns children to the top, but the title centers itself so it lines up with the
        // taller 38dp icon button.
        Text(
            modifier = Modifier.align(Alignment.CenterVertically),
            text = title,
            style = MaterialTheme.typography.h5
        )
        // Pushes the add button to the end of the row
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        )
        // When showAddButton is false the row holds only the title and spacer, and
        // onEditAreaButtonClick cannot be reached from here.
        if (showAddButton) {
            IconButton(onClick = onEditAreaButtonClick) {
                Icon(
                    painter = painterResource(R.drawable.ic_baseline_add),
                    contentDescription = stringResource(R.string.create_a_new_message),
                    modifier = Modifier
                        .size(38.dp)
                        .rotate(rotationAngle),
                    tint = colorResource(R.color.evnetoBlue),
                )
            }
        }
    }
}

/**
 * The plain look has no shape or elevation and shows a gray label. The whole surface is clickable,
 * so a tap anywhere on the row calls onRowSelected.
 */
@Composable
fun UnselectedRow(
    label: String,
    onRowSelected: () -> Unit,
    customTimeRow: Boolean,
    onEditIconClick: () -> Unit
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 5.dp)
            .clickable(onClick = onRowSelected),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            RowLabel(
                label,
                Color.Gray,
                Modifier.padding(vertical = 15.dp)
            )
            if (customTimeRow) {
                // weight(1f) only works because EditButton emits its spacer directly into this
                // Row; the spacer then takes the free width and pushes the edit icon to the row's
                // end.
                EditButton(onEditIconClick, Modifier
                    .fillMaxWidth()
                    .weight(1f)
                )
            }

        }
    }
}

@Composable
fun SelectedRow(
    label: String,
    onRowSelected: () -> Unit,
    customTimeRow: Boolean,
    onEditIconClick: () -> Unit
) {
    // Selection shows as 5dp rounded corners, 3dp elevation and a green check with a green label.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 5.dp)
            .clickable(onClick = onRowSelected),
        shape = RoundedCornerShape(5.dp),
        elevation = 3.dp,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_check_white),
                contentDescription = "",
                modifier = Modifier.padding(start = 15.dp),
                tint = colorResource(R.color.evnetoGreenButton),
            )
            // The extra 8dp start padding separates the label from the check icon, which already
            // sits 15dp from the edge.
            RowLabel(
                label,
                colorResource(R.color.evnetoGreenButton),
                Modifier
                    .padding(vertical = 15.dp)
                    .padding(start = 8.dp)
            )

            if (customTimeRow) {
                EditButton(onEditIconClick, Modifier
                    .fillMaxWidth()
                    .weight(1f)
                )
            }
        }
    }
}

/**
 * EditButton has no layout of its own, so the spacer and the icon button become separate children
 * of the caller's Row. The modifier goes on the spacer, not the button.
 */
@Composable
fun EditButton(onEditIconClick: () -> Unit, modifier: Modifier) {
    Spacer(modifier = modifier)
    IconButton(
        onClick = onEditIconClick,
        content = {
            Icon(
                painter = painterResource(id = R.drawable.ic_baseline_edit),
                contentDescription = stringResource(id = R.string.edit_custom_time),
                tint = colorResource(id = R.color.evnetoBlue)
            )
        }
    )
}

@Composable
fun RowLabel(
    label: String,
    color: Color,
    modifier: Modifier
) {
    // The explicit fontSize and color override the ones in body1. A long label wraps to at most
    // two lines and then ends with an ellipsis.
    Text(
        modifier = modifier,
        text = label,
        color = color,
        fontSize = 18.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = MaterialTheme.typography.body1
    )
}
