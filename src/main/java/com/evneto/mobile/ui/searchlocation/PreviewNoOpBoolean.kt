package com.evneto.mobile.ui.searchlocation

/** Preview no-op for Boolean callbacks. */
internal object PreviewNoOpBoolean : (Boolean) -> Unit {
    /**
     * Ignores the flag and returns Unit, so nothing reacts in previews.
     */
    override fun invoke(@Suppress("UNUSED_PARAMETER") dismiss: Boolean) =
        Unit
}
