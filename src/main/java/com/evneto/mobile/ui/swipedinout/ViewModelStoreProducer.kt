/*
 * Turns a function that yields a ViewModelStoreOwner into one that yields its ViewModelStore,
 * calling the owner function again on every invocation.
 */
package com.evneto.mobile.ui.swipedinout

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducer(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerProducer().viewModelStore
    }
}
