/*
 * Registers SearchLocationViewModel with Dagger multibindings under its fully qualified class
 * name. BindsModule puts the view model into a map of ViewModel keyed by that string, and
 * KeyModule adds the same string to a set of keys.
 */
package com.evneto.mobile.ui.searchlocation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SearchLocationViewModel_HiltModules {
  private SearchLocationViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This key equals the string from KeyModule.provide(), and the two should change together.
     */
    @Binds
    @IntoMap
    @StringKey("com.evneto.mobile.ui.searchlocation.SearchLocationViewModel")
    public abstract ViewModel binds(SearchLocationViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.evneto.mobile.ui.searchlocation.SearchLocationViewModel";
    }
  }
}
