package com.evneto.mobile.ui.employeequestions

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.evneto.mobile.data.local.MovementField

/**
 * Rows come from items, while movementFields goes whole to each row alongside its own field.
 */
private class EmployeeQuestionsItemContent(
    private val items: List<MovementField>,
    private val movementFields: List<MovementField>,
    private val onListItemValueChanged: (
        List<MovementField>,
        MovementField,
        String
    ) -> Unit, private val listItemValue: (String) -> String,
) {
    // Yes/no questions get a toggle item, every other field type a text input
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // index must lie within items.
        val item = items[index]
        // The match is exact and case-sensitive, so other spellings or a null fieldType get text
        // input.
        if (item.fieldType == "yesno") {
            YesNoListItem(
                movementFields = movementFields,
                movementField = item,
                onListItemValueChanged = onListItemValueChanged,
                listItemValue = listItemValue,
            )
        } else {
            TextInputListItem(
                movementFields = movementFields,
                movementField = item,
                onListItemValueChanged = onListItemValueChanged,
                listItemValue = listItemValue,
            )
        }
    }
}
