/*
 * Keyboard action handler that only hides the soft keyboard and ignores the scope; without a
 * controller it does nothing.
 */
package com.evneto.mobile.ui.searchlocation

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.platform.SoftwareKeyboardController

internal class SearchFieldKeyboardAction(
    private val keyboardController: SoftwareKeyboardController?,
) : (KeyboardActionScope) -> Unit {

    override fun invoke(scope: KeyboardActionScope) {
        keyboardController?.hide()
    }
}
