/*
 * Resolves the ViewModelStore lazily: each call invokes the owner producer and reads that owner's
 * viewModelStore.
 */
package com.evneto.mobile.ui.searchlocation

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

public class SearchLocationFragmentStoreProducer(
  private val ownerProducer: Function0<ViewModelStoreOwner>
) : Function0<ViewModelStore> {
  public override operator fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
