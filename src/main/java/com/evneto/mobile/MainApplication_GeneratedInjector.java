package com.evneto.mobile;

/**
 * Injects dependencies into the applications instance.
 */
public interface MainApplication_GeneratedInjector {
  /**
   * Assigns the instance's injected members; read them only after this returns.
   */
  void injectMainApplication(MainApplication mainApplication);
}
