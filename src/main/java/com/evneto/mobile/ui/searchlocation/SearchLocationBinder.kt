/*
 * Maps the fragment's root view to its generated view binding, usable wherever a View-to-binding
 * function is expected.
 */
package com.evneto.mobile.ui.searchlocation

import android.view.View
import com.evneto.mobile.databinding.FragmentLocationSearchBinding

/**
 * Binds the fragment's root view to [FragmentLocationSearchBinding].
 */
internal object SearchLocationBinder : Function1<View, FragmentLocationSearchBinding> {
  public override operator fun invoke(view: View): FragmentLocationSearchBinding =
      FragmentLocationSearchBinding.bind(view)
}
