/*
 * Registers LoadingViewModel under its fully qualified class name. BindsModule adds it to a
 * String-keyed map of ViewModel, and KeyModule adds the same string to a set of strings.
 */
package com.evneto.mobile.ui.loading;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * A class to expose modules bindings to other injectable hilt classes
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LoadingViewModel_HiltModules {
  private LoadingViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.evneto.mobile.ui.loading.LoadingViewModel")
    public abstract ViewModel binds(LoadingViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @SuppressWarnings("KotlinInternal")
    public static String provide() {
      // Same text as the StringKey on BindsModule.binds; changing one without the other leaves the
      // set entry and the map key out of step.
      return "com.evneto.mobile.ui.loading.LoadingViewModel";
    }
  }
}
