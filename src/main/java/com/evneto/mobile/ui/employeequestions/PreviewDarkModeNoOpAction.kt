/*
 * Provides a no-argument action whose invoke returns at once with no effect.
 */
package com.evneto.mobile.ui.employeequestions

private object PreviewDarkModeNoOpAction : () -> Unit {
    override fun invoke() {

    }
}
