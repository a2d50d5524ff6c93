package com.evneto.mobile.ui.searchlocation;

/**
 * Generated entry point for a Hilt fragment.
 */
public interface SearchLocationFragment_GeneratedInjector {
  /**
   * Fills the fragment's injected fields; the component that extends this interface implements it.
   */
  void injectSearchLocationFragment(SearchLocationFragment searchLocationFragment);
}
