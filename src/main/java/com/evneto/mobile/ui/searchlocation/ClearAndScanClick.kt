/*
 * Clears the search term, hides the keyboard, then starts QR scanning, in that order, as one click
 * action.
 */
package com.evneto.mobile.ui.searchlocation

import androidx.compose.ui.platform.SoftwareKeyboardController

internal class ClearAndScanClick(
    private val onSearchTermChanged: (String) -> Unit,
    private val keyboardController: SoftwareKeyboardController?,
    private val onScanQrCodeClick: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        onSearchTermChanged("")
        // A null controller skips hiding.
        keyboardController?.hide()
        onScanQrCodeClick()
    }
}
