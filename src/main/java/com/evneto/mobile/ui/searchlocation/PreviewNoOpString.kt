/*
 * Stateless String callback that ignores its argument, for previews.
 */
package com.evneto.mobile.ui.searchlocation

internal object PreviewNoOpString : (String) -> Unit {
    override fun invoke(@Suppress("UNUSED_PARAMETER") newQuery: String) =
        Unit
}
