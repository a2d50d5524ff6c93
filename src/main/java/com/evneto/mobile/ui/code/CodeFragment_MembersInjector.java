/*
 * Fills the sharedPrefs field of a CodeFragment. create wraps a SharedPreferences provider.
 * injectMembers asks that provider for an instance and hands it to injectSharedPrefs, which writes
 * the field directly.
 */
package com.evneto.mobile.ui.code;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CodeFragment_MembersInjector implements MembersInjector<CodeFragment> {
  private final Provider<SharedPreferences> sharedPrefsProvider;

  public CodeFragment_MembersInjector(Provider<SharedPreferences> sharedPrefsProvider) {
    this.sharedPrefsProvider = sharedPrefsProvider;
  }

  public static MembersInjector<CodeFragment> create(
      Provider<SharedPreferences> sharedPrefsProvider) {
    return new CodeFragment_MembersInjector(sharedPrefsProvider);
  }

  @Override
  public void injectMembers(CodeFragment instance) {
    // A fresh get() is made on each call, so whether fragments share one SharedPreferences depends
    // on what the provider returns.
    injectSharedPrefs(instance, sharedPrefsProvider.get());
  }

  public static void injectSharedPrefs(CodeFragment instance, SharedPreferences sharedPrefs) {
    instance.sharedPrefs = sharedPrefs;
  }
}
