/*
 * A no-argument action whose invoke does nothing when it is called.
 */
package com.evneto.mobile.ui.signoutstatus

private class PreviewEmptyActionFirst: () -> Unit {
    override fun invoke() {}
}
