/*
 * Stateless singleton lambda whose invocation has no effect at all.
 */
package com.evneto.mobile.ui.state

private object AppStateDescriptionNoOp8 : () -> Unit {
    override fun invoke() {}
}
