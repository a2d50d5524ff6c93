/*
 * Supplies AuthRepository objects wired to an application Context, SharedPreferences, the
 * region-settings and user DAOs, and the remote data source. create stores the five providers
 * once. Each get then asks every provider for a value and hands the results to newInstance, the
 * only place the constructor is called. The factory keeps no built repository, so repeated get
 * calls produce separate repositories, which may still share whatever objects the providers
 * return.
 */
package com.evneto.mobile.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.evneto.mobile.data.local.RegionSettingsDao;
import com.evneto.mobile.data.local.UserDao;
import com.evneto.mobile.data.remote.EvneToAPIRemoteDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AuthRepository_Factory implements Factory<AuthRepository> {
  private final Provider<Context> appContextProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<RegionSettingsDao> regionSettingsDaoProvider;

  private final Provider<UserDao> userDaoProvider;

  private final Provider<EvneToAPIRemoteDataSource> remoteDataSourceProvider;

  public AuthRepository_Factory(Provider<Context> appContextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<RegionSettingsDao> regionSettingsDaoProvider, Provider<UserDao> userDaoProvider,
      Provider<EvneToAPIRemoteDataSource> remoteDataSourceProvider) {
    this.appContextProvider = appContextProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.regionSettingsDaoProvider = regionSettingsDaoProvider;
    this.userDaoProvider = userDaoProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public AuthRepository get() {
    // The provider values are fetched left to right in constructor-parameter order; because all
    // five types differ, a misordered argument fails to compile instead of silently swapping
    // dependencies.
    return newInstance(appContextProvider.get(), sharedPreferencesProvider.get(), regionSettingsDaoProvider.get(), userDaoProvider.get(), remoteDataSourceProvider.get());
  }

  public static AuthRepository_Factory create(Provider<Context> appContextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<RegionSettingsDao> regionSettingsDaoProvider, Provider<UserDao> userDaoProvider,
      Provider<EvneToAPIRemoteDataSource> remoteDataSourceProvider) {
    return new AuthRepository_Factory(appContextProvider, sharedPreferencesProvider, regionSettingsDaoProvider, userDaoProvider, remoteDataSourceProvider);
  }

  public static AuthRepository newInstance(Context appContext, SharedPreferences sharedPreferences,
      RegionSettingsDao regionSettingsDao, UserDao userDao,
      EvneToAPIRemoteDataSource remoteDataSource) {
    // Callers that already hold all five dependencies can call this directly and skip the
    // providers.
    return new AuthRepository(appContext, sharedPreferences, regionSettingsDao, userDao, remoteDataSource);
  }
}
