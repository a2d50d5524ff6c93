package com.evneto.mobile.ui.code

import androidx.compose.runtime.Composable

/**
 * Fixed sample values and no-op callbacks let the preview render without a view model.
 */
val codeContentPreview: @Composable () -> Unit = {
    CodeContent("",
        listOf("", "", "", "", "", ""),
        0.5f,
        false,
        false,
        false,
        {},
        {},
        {})
}
