/*
 * Provides a list callback whose invoke ignores the given movement fields entirely.
 */
package com.evneto.mobile.ui.employeequestions

import com.evneto.mobile.data.local.MovementField

private object PreviewDarkModeListIgnore : (List<MovementField>) -> Unit {
    override fun invoke(list: List<MovementField>) {

    }
}
