/*
 * Supplies the AppStateViewModel key string as a Dagger factory by delegating to
 * KeyModule.provide(), sharing one stateless instance.
 */
package com.evneto.mobile.ui.state;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppStateViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AppStateViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Fails with NullPointerException if KeyModule.provide() returns null.
    return Preconditions.checkNotNullFromProvides(AppStateViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Loaded on the first call to create(), so the JVM builds the shared instance lazily and exactly
   * once.
   */
  private static final class InstanceHolder {
    private static final AppStateViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AppStateViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
