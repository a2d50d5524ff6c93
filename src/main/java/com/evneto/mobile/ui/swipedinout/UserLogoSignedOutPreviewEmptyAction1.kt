/*
 * A no-argument callback that performs no work when invoked.
 */
package com.evneto.mobile.ui.swipedinout

private object UserLogoSignedOutPreviewEmptyAction1 : () -> Unit {
    override fun invoke() {
    }
}
