/*
 * Accepts an Exception and discards it, doing nothing when invoked.
 */
package com.evneto.mobile.ui.swipedinout

private object ContentPreviewEmptyErrorAction5 : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
    }
}
