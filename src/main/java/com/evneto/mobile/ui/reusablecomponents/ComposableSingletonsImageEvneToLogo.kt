package com.evneto.mobile.ui.reusablecomponents

import androidx.compose.runtime.Composable

object `ComposableSingletons$ImageEvneToLogoKt` {

    /**
     * Shared lambda that only draws ImageEvneToLogo with its defaults.
     */
    internal val lambda_1: @Composable () -> Unit = {
                    ImageEvneToLogo()
    }

}
