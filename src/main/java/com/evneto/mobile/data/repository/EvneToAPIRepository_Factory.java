/*
 * Builds EvneToAPIRepository from the remote data source, the Room database, eight DAOs,
 * SharedPreferences, an application Context and a CoroutineScope. create passes in one Provider
 * per dependency, and the factory only stores them. On each get the factory pulls a value from
 * every provider and forwards the values to newInstance, the only place the constructor is called.
 * No provider is called before get runs, so building the factory resolves no dependency.
 */
package com.evneto.mobile.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.evneto.mobile.data.local.AppDatabase;
import com.evneto.mobile.data.local.CompanyDao;
import com.evneto.mobile.data.local.CustomStatusDao;
import com.evneto.mobile.data.local.LocationDao;
import com.evneto.mobile.data.local.MovementFieldsDao;
import com.evneto.mobile.data.local.QRScanInfoDao;
import com.evneto.mobile.data.local.RegionSettingsDao;
import com.evneto.mobile.data.local.RoamingHistoryDao;
import com.evneto.mobile.data.local.UserDao;
import com.evneto.mobile.data.remote.EvneToAPIRemoteDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Dagger factory for EvneToAPIRepository. It keeps no built instance, so each get() creates a
 * new repository with its own set of thirteen dependencies.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class EvneToAPIRepository_Factory implements Factory<EvneToAPIRepository> {
  private final Provider<Context> appContextProvider;

  private final Provider<EvneToAPIRemoteDataSource> remoteDataSourceProvider;

  private final Provider<UserDao> userDaoProvider;

  private final Provider<LocationDao> locationDaoProvider;

  private final Provider<CustomStatusDao> customStatusDaoProvider;

  private final Provider<MovementFieldsDao> movementFieldsDaoProvider;

  private final Provider<CompanyDao> companyDaoProvider;

  // This provider supplies the roaming-history DAO, whose insert, update and Flow query work on
  // the roaminghistory table.
  private final Provider<RoamingHistoryDao> roamingHistoryDaoProvider;

  private final Provider<RegionSettingsDao> regionSettingsDaoProvider;

  private final Provider<QRScanInfoDao> qrScanInfoDaoProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  // The whole database is injected in addition to the DAOs, so the repository holds a reference to
  // the database itself.
  private final Provider<AppDatabase> appDatabaseProvider;

  // The scope is passed in rather than created here, so its owner, not the repository, controls
  // when it is cancelled.
  private final Provider<CoroutineScope> applicationScopeProvider;

  // The constructor only stores the providers and calls none of them.
  public EvneToAPIRepository_Factory(Provider<Context> appContextProvider,
      Provider<EvneToAPIRemoteDataSource> remoteDataSourceProvider,
      Provider<UserDao> userDaoProvider, Provider<LocationDao> locationDaoProvider,
      Provider<CustomStatusDao> customStatusDaoProvider,
      Provider<MovementFieldsDao> movementFieldsDaoProvider,
      Provider<CompanyDao> companyDaoProvider,
      Provider<RoamingHistoryDao> roamingHistoryDaoProvider,
      Provider<RegionSettingsDao> regionSettingsDaoProvider,
      Provider<QRScanInfoDao> qrScanInfoDaoProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    this.appContextProvider = appContextProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.userDaoProvider = userDaoProvider;
    this.locationDaoProvider = locationDaoProvider;
    this.customStatusDaoProvider = customStatusDaoProvider;
    this.movementFieldsDaoProvider = movementFieldsDaoProvider;
    this.companyDaoProvider = companyDaoProvider;
    this.roamingHistoryDaoProvider = roamingHistoryDaoProvider;
    this.regionSettingsDaoProvider = regionSettingsDaoProvider;
    this.qrScanInfoDaoProvider = qrScanInfoDaoProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.applicationScopeProvider = applicationScopeProvider;
  }

  @Override
  public EvneToAPIRepository get() {
    // Values are fetched in the order newInstance expects; because every parameter type differs, a
    // wrong order is a compile error rather than a silent mix-up. Whether DAOs or the scope are
    // shared between repositories depends on how their providers are scoped.
    return newInstance(appContextProvider.get(), remoteDataSourceProvider.get(), userDaoProvider.get(), locationDaoProvider.get(), customStatusDaoProvider.get(), movementFieldsDaoProvider.get(), companyDaoProvider.get(), roamingHistoryDaoProvider.get(), regionSettingsDaoProvider.get(), qrScanInfoDaoProvider.get(), sharedPreferencesProvider.get(), appDatabaseProvider.get(), applicationScopeProvider.get());
  }

  // This static entry point is equivalent to calling the constructor with the same providers.
  public static EvneToAPIRepository_Factory create(Provider<Context> appContextProvider,
      Provider<EvneToAPIRemoteDataSource> remoteDataSourceProvider,
      Provider<UserDao> userDaoProvider, Provider<LocationDao> locationDaoProvider,
      Provider<CustomStatusDao> customStatusDaoProvider,
      Provider<MovementFieldsDao> movementFieldsDaoProvider,
      Provider<CompanyDao> companyDaoProvider,
      Provider<RoamingHistoryDao> roamingHistoryDaoProvider,
      Provider<RegionSettingsDao> regionSettingsDaoProvider,
      Provider<QRScanInfoDao> qrScanInfoDaoProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    return new EvneToAPIRepository_Factory(appContextProvider, remoteDataSourceProvider, userDaoProvider, locationDaoProvider, customStatusDaoProvider, movementFieldsDaoProvider, companyDaoProvider, roamingHistoryDaoProvider, regionSettingsDaoProvider, qrScanInfoDaoProvider, sharedPreferencesProvider, appDatabaseProvider, applicationScopeProvider);
  }

  // Builds a repository from values the caller already holds, with no providers involved.
  public static EvneToAPIRepository newInstance(Context appContext,
      EvneToAPIRemoteDataSource remoteDataSource, UserDao userDao, LocationDao locationDao,
      CustomStatusDao customStatusDao, MovementFieldsDao movementFieldsDao, CompanyDao companyDao,
      RoamingHistoryDao roamingHistoryDao, RegionSettingsDao regionSettingsDao,
      QRScanInfoDao qrScanInfoDao, SharedPreferences sharedPreferences, AppDatabase appDatabase,
      CoroutineScope applicationScope) {
    // The argument order must match the repository constructor exactly; adding a dependency means
    // updating the fields, the constructor, create, get and this method together.
    return new EvneToAPIRepository(appContext, remoteDataSource, userDao, locationDao, customStatusDao, movementFieldsDao, companyDao, roamingHistoryDao, regionSettingsDao, qrScanInfoDao, sharedPreferences, appDatabase, applicationScope);
  }
}
