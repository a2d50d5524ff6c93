/*
 * Creates SentryUtils objects for Dagger from an API repository and SharedPreferences, each held
 * as a provider and resolved only when get() is called.
 */
package com.evneto.mobile.utils;

import android.content.SharedPreferences;

import com.evneto.mobile.data.repository.EvneToAPIRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SentryUtils_Factory implements Factory<SentryUtils> {
  private final Provider<EvneToAPIRepository> apiRepositoryProvider;

  private final Provider<SharedPreferences> sharedPrefsProvider;

  public SentryUtils_Factory(Provider<EvneToAPIRepository> apiRepositoryProvider,
      Provider<SharedPreferences> sharedPrefsProvider) {
    this.apiRepositoryProvider = apiRepositoryProvider;
    this.sharedPrefsProvider = sharedPrefsProvider;
  }

  @Override
  public SentryUtils get() {
    // Resolves both providers on every call, repository before preferences, and returns a new
    // SentryUtils each time.
    return newInstance(apiRepositoryProvider.get(), sharedPrefsProvider.get());
  }

  public static SentryUtils_Factory create(
      Provider<EvneToAPIRepository> apiRepositoryProvider,
      Provider<SharedPreferences> sharedPrefsProvider) {
    return new SentryUtils_Factory(apiRepositoryProvider, sharedPrefsProvider);
  }

  public static SentryUtils newInstance(EvneToAPIRepository apiRepository,
      SharedPreferences sharedPrefs) {
    // Builds SentryUtils from values already in hand, without going through the providers.
    return new SentryUtils(apiRepository, sharedPrefs);
  }
}
