/*
 * Exposes the SignOutTimeReturningViewModel key string as a Dagger Factory that delegates to
 * KeyModule.provide(). create() hands back one shared instance, which the nested holder class
 * builds lazily the first time it is used.
 */
package com.evneto.mobile.ui.signouttimereturning;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SignOutTimeReturningViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SignOutTimeReturningViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // If KeyModule.provide() returned null, this check would throw instead of passing null on.
    return Preconditions.checkNotNullFromProvides(SignOutTimeReturningViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final SignOutTimeReturningViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SignOutTimeReturningViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
