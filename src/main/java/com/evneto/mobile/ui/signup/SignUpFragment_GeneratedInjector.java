package com.evneto.mobile.ui.signup;

/**
 * Generated entry point for a Hilt fragment.
 */
public interface SignUpFragment_GeneratedInjector {
  /**
   * Fills the fragment's injected fields; the component that extends this interface implements it.
   */
  void injectSignUpFragment(SignUpFragment signUpFragment);
}
