/*
 * Wraps a no-argument row callback and invokes it unchanged on each click.
 */
package com.evneto.mobile.ui.searchlocation

internal class LocationRowClick(
    private val onRowClick: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        onRowClick()
    }
}
