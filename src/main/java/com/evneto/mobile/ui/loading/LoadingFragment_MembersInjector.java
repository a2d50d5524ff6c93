/*
 * Fills the sharedPreferences field of a LoadingFragment. create wraps a SharedPreferences
 * provider, and injectMembers calls get() on it once per fragment and passes the result to
 * injectSharedPreferences.
 */
package com.evneto.mobile.ui.loading;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LoadingFragment_MembersInjector implements MembersInjector<LoadingFragment> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public LoadingFragment_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<LoadingFragment> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new LoadingFragment_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(LoadingFragment instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(LoadingFragment instance,
      SharedPreferences sharedPreferences) {
    // A direct field write, so the field must be visible from this package, and it keeps its
    // default value until injectMembers or this method has run.
    instance.sharedPreferences = sharedPreferences;
  }
}
