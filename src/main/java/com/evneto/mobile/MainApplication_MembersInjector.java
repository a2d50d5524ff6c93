/*
 * Fills MainApplication's three injected fields from Dagger providers: create wraps the providers,
 * and injectMembers pulls one value from each and assigns it through the static setters, which the
 * component can also call directly.
 */
package com.evneto.mobile;

import android.content.SharedPreferences;

import androidx.hilt.work.HiltWorkerFactory;

import com.evneto.mobile.utils.SentryUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainApplication_MembersInjector implements MembersInjector<MainApplication> {
  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  private final Provider<SharedPreferences> sharedPrefsProvider;

  private final Provider<SentryUtils> sentryUtilsProvider;

  public MainApplication_MembersInjector(Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<SharedPreferences> sharedPrefsProvider, Provider<SentryUtils> sentryUtilsProvider) {
    this.workerFactoryProvider = workerFactoryProvider;
    this.sharedPrefsProvider = sharedPrefsProvider;
    this.sentryUtilsProvider = sentryUtilsProvider;
  }

  public static MembersInjector<MainApplication> create(
      Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<SharedPreferences> sharedPrefsProvider,
      Provider<SentryUtils> sentryUtilsProvider) {
    return new MainApplication_MembersInjector(workerFactoryProvider, sharedPrefsProvider, sentryUtilsProvider);
  }

  /**
   * Fields are set in declaration order, worker factory, shared preferences, then the Sentry
   * helper; each call makes a fresh get() on every provider.
   */
  @Override
  public void injectMembers(MainApplication instance) {
    injectWorkerFactory(instance, workerFactoryProvider.get());
    injectSharedPrefs(instance, sharedPrefsProvider.get());
    injectSentryUtils(instance, sentryUtilsProvider.get());
  }

  /**
   * Writes the field directly, so MainApplication must keep it non-private and in this package.
   */
  public static void injectWorkerFactory(MainApplication instance,
      HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }

  public static void injectSharedPrefs(MainApplication instance, SharedPreferences sharedPrefs) {
    instance.sharedPrefs = sharedPrefs;
  }

  public static void injectSentryUtils(MainApplication instance, SentryUtils sentryUtils) {
    instance.sentryUtils = sentryUtils;
  }
}
