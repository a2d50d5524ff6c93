/*
 * Reports the negation of the captured includeInDefaultList flag. The flag is fixed at
 * construction, so an instance built with true always sends false.
 */
package com.evneto.mobile.ui.signoutstatus

class ToggleIncludeInDefaultListAction(
    private val onIncludeInDefaultListCheckChanged: (Boolean) -> Unit,
    private val includeInDefaultList: Boolean
): () -> Unit {
    override fun invoke() {
        onIncludeInDefaultListCheckChanged(!includeInDefaultList)
    }
}
