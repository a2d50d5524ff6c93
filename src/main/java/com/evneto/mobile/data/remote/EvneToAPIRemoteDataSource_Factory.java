/*
 * Builds EvneToAPIRemoteDataSource objects from a service provider and a region-settings DAO
 * provider. create only stores the two providers without calling them. get takes one value from
 * each provider and passes both to newInstance, which is the only place the constructor is called.
 */
package com.evneto.mobile.data.remote;

import com.evneto.mobile.data.local.RegionSettingsDao;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for EvneToAPIRemoteDataSource. It keeps no instance, so each get() constructs a
 * new one.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class EvneToAPIRemoteDataSource_Factory implements Factory<EvneToAPIRemoteDataSource> {
  private final Provider<EvneToAPIService> serviceProvider;

  private final Provider<RegionSettingsDao> regionSettingsDaoProvider;

  public EvneToAPIRemoteDataSource_Factory(Provider<EvneToAPIService> serviceProvider,
      Provider<RegionSettingsDao> regionSettingsDaoProvider) {
    this.serviceProvider = serviceProvider;
    this.regionSettingsDaoProvider = regionSettingsDaoProvider;
  }

  @Override
  public EvneToAPIRemoteDataSource get() {
    // The providers are read in the constructor's parameter order on every call; whether the same
    // service or DAO comes back each time depends on how each provider is scoped.
    return newInstance(serviceProvider.get(), regionSettingsDaoProvider.get());
  }

  public static EvneToAPIRemoteDataSource_Factory create(
      Provider<EvneToAPIService> serviceProvider,
      Provider<RegionSettingsDao> regionSettingsDaoProvider) {
    return new EvneToAPIRemoteDataSource_Factory(serviceProvider, regionSettingsDaoProvider);
  }

  public static EvneToAPIRemoteDataSource newInstance(EvneToAPIService service,
      RegionSettingsDao regionSettingsDao) {
    return new EvneToAPIRemoteDataSource(service, regionSettingsDao);
  }
}
