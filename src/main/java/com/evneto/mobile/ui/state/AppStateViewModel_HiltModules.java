/*
 * Registers AppStateViewModel with Dagger twice: BindsModule puts it into a ViewModel map under
 * its fully qualified class name, and KeyModule adds that same name to a string set.
 */
package com.evneto.mobile.ui.state;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AppStateViewModel_HiltModules {
  private AppStateViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.evneto.mobile.ui.state.AppStateViewModel")
    public abstract ViewModel binds(AppStateViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must match the @StringKey in BindsModule character for character.
      return "com.evneto.mobile.ui.state.AppStateViewModel";
    }
  }
}
