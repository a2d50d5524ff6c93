/*
 * Stateless no-op click handler; each call simply returns Unit.
 */
package com.evneto.mobile.ui.swipedinout

internal object PopupPreviewClickAction : () -> Unit {
    override fun invoke() = Unit
}
