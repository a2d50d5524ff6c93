/*
 * Provides a list callback that takes movement fields and ignores them completely.
 */
package com.evneto.mobile.ui.employeequestions

import com.evneto.mobile.data.local.MovementField

private object PreviewSignInClickIgnore : (List<MovementField>) -> Unit {
    override fun invoke(list: List<MovementField>) {

    }
}
