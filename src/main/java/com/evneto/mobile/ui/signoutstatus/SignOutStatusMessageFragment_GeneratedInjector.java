package com.evneto.mobile.ui.signoutstatus;

/**
 * Generated entry point for a Hilt fragment.
 */
public interface SignOutStatusMessageFragment_GeneratedInjector {
  /**
   * Fills the fragment's injected fields; the component that extends this interface implements it.
   */
  void injectSignOutStatusMessageFragment(SignOutStatusMessageFragment signOutStatusMessageFragment);
}
