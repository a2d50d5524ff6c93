/*
 * Hides the soft keyboard when a controller exists, then calls the back handler with false.
 */
package com.evneto.mobile.ui.searchlocation

import androidx.compose.ui.platform.SoftwareKeyboardController

internal class BackButtonClick(
    private val keyboardController: SoftwareKeyboardController?,
    private val onBackButtonClick: (Boolean) -> Unit,
) : () -> Unit {

    override fun invoke() {
        keyboardController?.hide()
        onBackButtonClick(false)
    }
}
