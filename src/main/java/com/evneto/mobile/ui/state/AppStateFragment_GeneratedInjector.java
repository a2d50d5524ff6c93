/*
 * Declares the hook through which Dagger injects dependencies into AppStateFragment.
 */
package com.evneto.mobile.ui.state;

public interface AppStateFragment_GeneratedInjector {
  void injectAppStateFragment(AppStateFragment appStateFragment);
}
