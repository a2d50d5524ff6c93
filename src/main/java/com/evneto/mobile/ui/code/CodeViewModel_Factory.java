/*
 * Builds CodeViewModel instances from an AuthRepository and a SharedPreferences. get() pulls one
 * value from each held provider and passes them to newInstance, which calls the constructor with
 * the repository first. create and the public constructor only store the providers, so nothing is
 * fetched until get() runs.
 */
package com.evneto.mobile.ui.code;

import android.content.SharedPreferences;

import com.evneto.mobile.data.repository.AuthRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CodeViewModel_Factory implements Factory<CodeViewModel> {
  private final Provider<AuthRepository> authProvider;

  private final Provider<SharedPreferences> sharedPrefsProvider;

  public CodeViewModel_Factory(Provider<AuthRepository> authProvider,
      Provider<SharedPreferences> sharedPrefsProvider) {
    this.authProvider = authProvider;
    this.sharedPrefsProvider = sharedPrefsProvider;
  }

  @Override
  public CodeViewModel get() {
    // Each get() fetches both dependencies anew and returns a new view model; no instance is
    // cached here.
    return newInstance(authProvider.get(), sharedPrefsProvider.get());
  }

  public static CodeViewModel_Factory create(Provider<AuthRepository> authProvider,
      Provider<SharedPreferences> sharedPrefsProvider) {
    return new CodeViewModel_Factory(authProvider, sharedPrefsProvider);
  }

  public static CodeViewModel newInstance(AuthRepository auth, SharedPreferences sharedPrefs) {
    return new CodeViewModel(auth, sharedPrefs);
  }
}
