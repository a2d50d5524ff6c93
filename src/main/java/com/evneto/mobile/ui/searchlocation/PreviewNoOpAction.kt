/*
 * Stateless callback that does nothing, for previews that need a no-argument action.
 */
package com.evneto.mobile.ui.searchlocation

internal object PreviewNoOpAction : () -> Unit {
    override fun invoke() {}
}
