/*
 * Stateless singleton lambda that does nothing when invoked; fits any click slot.
 */
package com.evneto.mobile.ui.state

private object AppStateDescriptionNoOp1 : () -> Unit {
    override fun invoke() {}
}
