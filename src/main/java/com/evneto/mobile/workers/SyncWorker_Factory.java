/*
 * Builds SyncWorker instances by combining two values known only when the worker starts, the
 * Context and WorkerParameters, with three dependencies resolved from Dagger providers. It does
 * not implement Factory because its get() needs those runtime arguments.
 */
package com.evneto.mobile.workers;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.WorkerParameters;

import com.evneto.mobile.data.repository.AuthRepository;
import com.evneto.mobile.data.repository.EvneToAPIRepository;

import javax.inject.Provider;

public final class SyncWorker_Factory {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<EvneToAPIRepository> apiRepositoryProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public SyncWorker_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<EvneToAPIRepository> apiRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.apiRepositoryProvider = apiRepositoryProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * The caller supplies context and params; the auth repository, API repository and preferences
   * are then fetched from providers in that order, and a fresh worker is returned on each call.
   */
  public SyncWorker get(Context appContext, WorkerParameters params) {
    return newInstance(appContext, params, authRepositoryProvider.get(), apiRepositoryProvider.get(), sharedPreferencesProvider.get());
  }

  public static SyncWorker_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<EvneToAPIRepository> apiRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new SyncWorker_Factory(authRepositoryProvider, apiRepositoryProvider, sharedPreferencesProvider);
  }

  public static SyncWorker newInstance(Context appContext, WorkerParameters params,
      AuthRepository authRepository, EvneToAPIRepository apiRepository,
      SharedPreferences sharedPreferences) {
    // Argument order follows the SyncWorker constructor: runtime values first, then the injected
    // ones.
    return new SyncWorker(appContext, params, authRepository, apiRepository, sharedPreferences);
  }
}
