/*
 * A no-argument callback whose invocation does nothing at all.
 */
package com.evneto.mobile.ui.swipedinout

private object UserLogoRemotePreviewEmptyAction2 : () -> Unit {
    override fun invoke() {
    }
}
