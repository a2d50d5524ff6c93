/*
 * No-op click handler: calling it does nothing and returns Unit.
 */
package com.evneto.mobile.ui.swipedinout

internal object LocationNameClickAction : () -> Unit {
    override fun invoke() = Unit
}
