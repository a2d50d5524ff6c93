/*
 * A no-op listener that accepts an index and simply ignores it.
 */
package com.evneto.mobile.ui.signoutstatus

private class PreviewIntListener: (Int) -> Unit {
    override fun invoke(index: Int) {}
}
