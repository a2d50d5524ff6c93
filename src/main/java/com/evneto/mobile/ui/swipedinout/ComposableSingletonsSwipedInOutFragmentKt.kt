package com.evneto.mobile.ui.swipedinout

import androidx.compose.runtime.Composable
import com.evneto.mobile.ui.reusablecomponents.ProcessingPopupContent

// Shared composable lambdas that show the processing popup content.
object `ComposableSingletons$SwipedInOutFragmentKt` {

    /**
     * Held as fields of a singleton object, so each lambda is created once and every reference
     * gets the same instance.
     */
    internal val lambda_1: @Composable () -> Unit = {
        ProcessingPopupContent()
    }

    internal val lambda_2: @Composable () -> Unit = {
        ProcessingPopupContent()
    }
}
