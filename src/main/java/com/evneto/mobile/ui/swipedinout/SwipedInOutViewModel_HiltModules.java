/*
 * Registers SwipedInOutViewModel with Dagger: BindsModule binds it into a ViewModel map under its
 * fully qualified class name, and KeyModule contributes that same name to a string set.
 */
package com.evneto.mobile.ui.swipedinout;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SwipedInOutViewModel_HiltModules {
  private SwipedInOutViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.evneto.mobile.ui.swipedinout.SwipedInOutViewModel")
    public abstract ViewModel binds(SwipedInOutViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must stay identical to the @StringKey in BindsModule, including the package.
      return "com.evneto.mobile.ui.swipedinout.SwipedInOutViewModel";
    }
  }
}
