/*
 * Declares the hook that injects dependencies into a LoadingFragment instance.
 */
package com.evneto.mobile.ui.loading;

public interface LoadingFragment_GeneratedInjector {
  void injectLoadingFragment(LoadingFragment loadingFragment);
}
