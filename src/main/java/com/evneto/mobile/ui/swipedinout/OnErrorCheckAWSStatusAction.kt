/*
 * Forwards each received Exception to the view model's onErrorCheckAWSStatus handler.
 */
package com.evneto.mobile.ui.swipedinout

private class OnErrorCheckAWSStatusAction(
    private val model: SwipedInOutViewModel,
) : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        model.onErrorCheckAWSStatus(e)
    }
}
