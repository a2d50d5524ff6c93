/*
 * A no-op Boolean listener that ignores the checked value it receives.
 */
package com.evneto.mobile.ui.signoutstatus

private class PreviewBooleanListener: (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {}
}
