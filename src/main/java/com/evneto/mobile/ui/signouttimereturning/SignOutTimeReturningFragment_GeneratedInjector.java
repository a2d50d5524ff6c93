package com.evneto.mobile.ui.signouttimereturning;

/**
 * Generated entry point for a Hilt fragment.
 */
public interface SignOutTimeReturningFragment_GeneratedInjector {
  /**
   * Fills the fragment's injected fields; the component that extends this interface implements it.
   */
  void injectSignOutTimeReturningFragment(
      SignOutTimeReturningFragment signOutTimeReturningFragment);
}
