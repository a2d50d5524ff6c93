/*
 * Declares the hook that injects dependencies into a CodeFragment instance.
 */
package com.evneto.mobile.ui.code;

public interface CodeFragment_GeneratedInjector {
  void injectCodeFragment(CodeFragment codeFragment);
}
