package com.evneto.mobile.ui.employeequestions

import com.evneto.mobile.data.local.MovementField

/**
 * Maps a list position to the key of that item.
 */
private class EmployeeQuestionsItemKey(
    private val key: (MovementField) -> Any,
    private val items: List<MovementField>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any {
        // Throws IndexOutOfBoundsException when i falls outside items.
        return key(items[i])
    }
}
