/*
 * Fills the sharedPrefs field of an existing SwipedInOutFragment: injectMembers pulls a
 * SharedPreferences from the provider and hands it to the static setter.
 */
package com.evneto.mobile.ui.swipedinout;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SwipedInOutFragment_MembersInjector implements MembersInjector<SwipedInOutFragment> {
  private final Provider<SharedPreferences> sharedPrefsProvider;

  public SwipedInOutFragment_MembersInjector(Provider<SharedPreferences> sharedPrefsProvider) {
    this.sharedPrefsProvider = sharedPrefsProvider;
  }

  public static MembersInjector<SwipedInOutFragment> create(
      Provider<SharedPreferences> sharedPrefsProvider) {
    return new SwipedInOutFragment_MembersInjector(sharedPrefsProvider);
  }

  @Override
  public void injectMembers(SwipedInOutFragment instance) {
    injectSharedPrefs(instance, sharedPrefsProvider.get());
  }

  public static void injectSharedPrefs(SwipedInOutFragment instance,
      SharedPreferences sharedPrefs) {
    // Writes the field directly, so sharedPrefs cannot be private, and the fragment sees null
    // there until injection has run.
    instance.sharedPrefs = sharedPrefs;
  }
}
