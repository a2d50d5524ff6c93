package com.evneto.mobile.ui.searchlocation

/** No-op action for LocationSearchView. */
internal object SearchViewNoOpAction : () -> Unit {
    /**
     * Invoking has no side effects; it only returns Unit.
     */
    override fun invoke() {}
}
