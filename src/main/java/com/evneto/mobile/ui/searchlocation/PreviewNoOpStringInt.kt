/*
 * Stateless callback that ignores both key and index, for previews.
 */
package com.evneto.mobile.ui.searchlocation

internal object PreviewNoOpStringInt : (String, Int) -> Unit {
    override fun invoke(
        @Suppress("UNUSED_PARAMETER") pk: String,
        @Suppress("UNUSED_PARAMETER") index: Int,
    ) = Unit
}
