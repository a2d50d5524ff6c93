/*
 * Provides a three-argument callback that ignores the list, the changed field and the new value it
 * receives.
 */
package com.evneto.mobile.ui.employeequestions

import com.evneto.mobile.data.local.MovementField

private object PreviewDarkModeValueChangeIgnore : (List<MovementField>, MovementField, String) -> Unit {
    override fun invoke(list: List<MovementField>, movementField: MovementField, value: String) {

    }
}
