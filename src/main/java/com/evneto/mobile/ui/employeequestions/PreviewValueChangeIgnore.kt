/*
 * Provides a three-argument callback that ignores the list, the changed field and the new string
 * value.
 */
package com.evneto.mobile.ui.employeequestions

import com.evneto.mobile.data.local.MovementField

private object PreviewValueChangeIgnore : (List<MovementField>, MovementField, String) -> Unit {
    override fun invoke(list: List<MovementField>, movementField: MovementField, value: String) {

    }
}
