package com.evneto.mobile.ui.swipedinout

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Downstream collectors see each non-null scan only after location verification.
 */
fun SwipedInOutViewModel.qrTransform(sourceFlow: Flow<String?>) = flow<String> {
    sourceFlow.collect(SwipedInOutQrCollector(this, this@qrTransform))
}
