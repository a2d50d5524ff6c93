/*
 * A no-argument callback that does nothing and returns immediately when invoked.
 */
package com.evneto.mobile.ui.swipedinout

private object ContentPreviewEmptyAction3 : () -> Unit {
    override fun invoke() {
    }
}
