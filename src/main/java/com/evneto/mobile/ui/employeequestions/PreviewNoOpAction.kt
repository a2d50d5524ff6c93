/*
 * Provides a no-argument action whose invoke has an empty body and no effect.
 */
package com.evneto.mobile.ui.employeequestions

private object PreviewNoOpAction : () -> Unit {
    override fun invoke() {

    }
}
