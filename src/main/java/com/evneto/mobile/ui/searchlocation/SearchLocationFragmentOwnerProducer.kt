/*
 * Returns the fragment given at construction on every call, never another instance.
 */
package com.evneto.mobile.ui.searchlocation

import androidx.fragment.app.Fragment

public class SearchLocationFragmentOwnerProducer(
  private val fragment: Fragment
) : Function0<Fragment> {
  public override operator fun invoke(): Fragment = fragment
}
