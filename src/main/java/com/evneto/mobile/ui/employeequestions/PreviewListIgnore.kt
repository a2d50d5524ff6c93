/*
 * Provides a list callback whose invoke does nothing with the movement fields.
 */
package com.evneto.mobile.ui.employeequestions

import com.evneto.mobile.data.local.MovementField

private object PreviewListIgnore : (List<MovementField>) -> Unit {
    override fun invoke(list: List<MovementField>) {

    }
}
