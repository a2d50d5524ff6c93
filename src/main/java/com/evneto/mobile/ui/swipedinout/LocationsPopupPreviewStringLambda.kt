/*
 * Stateless singleton accepting a String and Int, ignoring both and doing nothing.
 */
package com.evneto.mobile.ui.swipedinout

object LocationsPopupPreviewStringLambda : (String, Int) -> Unit {
    override fun invoke(pk: String, index: Int) {}
}
