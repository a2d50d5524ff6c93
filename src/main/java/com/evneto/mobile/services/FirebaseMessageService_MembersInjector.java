/*
 * Sets the five dependency fields of a FirebaseMessageService: the auth repository, the API
 * repository, shared preferences, a Gson instance and a coroutine scope. create wraps the five
 * providers into an injector. injectMembers calls get on each provider once, in that order, and
 * hands each value to a matching static setter that writes the field directly. Each setter can
 * also be called alone to replace one field.
 */
package com.evneto.mobile.services;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.evneto.mobile.data.repository.AuthRepository;
import com.evneto.mobile.data.repository.EvneToAPIRepository;
import com.evneto.mobile.di.ApplicationScope;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class FirebaseMessageService_MembersInjector implements MembersInjector<FirebaseMessageService> {
  /**
   * The providers are kept unresolved, so each injectMembers call fetches fresh values from
   * whatever bindings back them.
   */
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<EvneToAPIRepository> apiRepositoryProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<CoroutineScope> applicationScopeProvider;

  public FirebaseMessageService_MembersInjector(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<EvneToAPIRepository> apiRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider, Provider<Gson> gsonProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.apiRepositoryProvider = apiRepositoryProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.gsonProvider = gsonProvider;
    this.applicationScopeProvider = applicationScopeProvider;
  }

  public static MembersInjector<FirebaseMessageService> create(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<EvneToAPIRepository> apiRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider, Provider<Gson> gsonProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    return new FirebaseMessageService_MembersInjector(authRepositoryProvider, apiRepositoryProvider, sharedPreferencesProvider, gsonProvider, applicationScopeProvider);
  }

  @Override
  public void injectMembers(FirebaseMessageService instance) {
    // The assignments run in sequence with no rollback. If the Gson provider throws, the two
    // repositories and the preferences are already set, while gson and applicationScope are left
    // untouched.
    injectAuthRepository(instance, authRepositoryProvider.get());
    injectApiRepository(instance, apiRepositoryProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectGson(instance, gsonProvider.get());
    injectApplicationScope(instance, applicationScopeProvider.get());
  }

  public static void injectAuthRepository(FirebaseMessageService instance,
      AuthRepository authRepository) {
    instance.authRepository = authRepository;
  }

  public static void injectApiRepository(FirebaseMessageService instance,
      EvneToAPIRepository apiRepository) {
    instance.apiRepository = apiRepository;
  }

  public static void injectSharedPreferences(FirebaseMessageService instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  /**
   * The field is written directly, so FirebaseMessageService must keep gson non-private and
   * reachable from this package.
   */
  public static void injectGson(FirebaseMessageService instance, Gson gson) {
    instance.gson = gson;
  }

  /**
   * The qualifier ties this parameter to the scope binding tagged ApplicationScope rather than to
   * any other CoroutineScope binding.
   */
  @ApplicationScope
  public static void injectApplicationScope(FirebaseMessageService instance,
      CoroutineScope applicationScope) {
    instance.applicationScope = applicationScope;
  }
}
