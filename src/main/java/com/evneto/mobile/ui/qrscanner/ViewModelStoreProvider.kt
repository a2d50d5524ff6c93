/*
 * Resolves a ViewModelStore lazily from whatever owner the producer returns.
 */
package com.evneto.mobile.ui.qrscanner

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(private val ownerProducer: () -> Any): Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        // A result that is not a ViewModelStoreOwner throws ClassCastException.
        return (ownerProducer() as ViewModelStoreOwner).viewModelStore
    }
}
