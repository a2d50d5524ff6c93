/*
 * Adapts the view model's dismissSearch to a Boolean callback, passing the flag unchanged.
 */
package com.evneto.mobile.ui.searchlocation

internal class DismissSearchReference(
    private val model: SearchLocationViewModel,
) : (Boolean) -> Unit {

    override fun invoke(dismiss: Boolean) {
        model.dismissSearch(dismiss)
    }
}
