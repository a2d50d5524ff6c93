/*
 * A no-op listener that ignores the text it receives.
 */
package com.evneto.mobile.ui.signoutstatus

private class PreviewStringListener: (String) -> Unit {
    override fun invoke(text: String) {}
}
