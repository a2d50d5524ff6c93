/*
 * A no-argument action that does nothing, the same as PreviewEmptyActionFirst.
 */
package com.evneto.mobile.ui.signoutstatus

private class PreviewEmptyActionSecond: () -> Unit {
    override fun invoke() {}
}
