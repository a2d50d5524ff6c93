/*
 * Back-press callback, enabled from construction, that hands each press to a lambda held in
 * Compose state.
 */
package com.evneto.mobile.ui.state

import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.State

internal class AppStateBackCallback(private val currentOnBackDelegate: State<() -> Unit>) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        // The state is read at press time, so the newest lambda runs.
        currentOnBackDelegate.value.invoke()
    }
}
