/*
 * Effect disposal result; disposing removes the wrapped back callback from its dispatcher.
 */
package com.evneto.mobile.ui.state

import androidx.compose.runtime.DisposableEffectResult

private class AppStateBackHandlerDispose(private val backCallback: AppStateBackCallback) : DisposableEffectResult {
    override fun dispose() {
        backCallback.remove()
    }
}
