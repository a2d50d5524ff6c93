// Replacement for MdcTheme of com.google.android.material:compose-theme-adapter, which no registry
// here serves: it hands on to accompanist's themeadapter MdcTheme, which reads the same
// Theme.MaterialComponents attributes of the context's theme.
package com.google.android.material.composethemeadapter

import androidx.compose.runtime.Composable

@Composable
fun MdcTheme(content: @Composable () -> Unit) =
    com.google.accompanist.themeadapter.material.MdcTheme(content = content)
