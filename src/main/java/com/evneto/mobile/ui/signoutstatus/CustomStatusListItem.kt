/*
 * Renders one row of the custom-status list as a composable that takes a LazyItemScope and an item
 * index. It picks a selected or an unselected row by comparing the index with selectedStatusIndex.
 * With selectedStatusIndex -1, no row index matches, so every row renders unselected.
 */
package com.evneto.mobile.ui.signoutstatus

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.evneto.mobile.data.local.CustomStatus
import com.evneto.mobile.ui.reusablecomponents.SelectedRow
import com.evneto.mobile.ui.reusablecomponents.UnselectedRow

private class CustomStatusListItem(
    private val selectedStatusIndex: Int,
    private val customStatuses: List<CustomStatus>,
    private val onStatusSelected: (Int) -> Unit
): @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        if (index == selectedStatusIndex) {
            // Tapping the selected row clears the selection
            SelectedRow(
                customStatuses[index].label,
                remember(onStatusSelected) { { onStatusSelected(-1) } },
                false,
                {}
            )
        } else {
            // Tapping an unselected row reports its own index. Index is part of the remember key,
            // so a row drawn for a different index gets a fresh callback.
            UnselectedRow(
                customStatuses[index].label,
                remember(onStatusSelected, index) { { onStatusSelected(index) } },
                false,
                {}
            )
        }
    }
}
