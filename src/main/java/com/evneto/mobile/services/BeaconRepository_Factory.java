/*
 * Builds BeaconRepository instances from four providers: an application Context and three DAOs.
 * create only stores the providers. get resolves each provider and passes the values to
 * newInstance, which calls the BeaconRepository constructor with the context first, then the user,
 * location and locations-in-range DAOs.
 */
package com.evneto.mobile.services;

import android.content.Context;

import com.evneto.mobile.data.local.LocationDao;
import com.evneto.mobile.data.local.LocationsInRangeDao;
import com.evneto.mobile.data.local.UserDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BeaconRepository_Factory implements Factory<BeaconRepository> {
  private final Provider<Context> appContextProvider;

  private final Provider<UserDao> userDaoProvider;

  private final Provider<LocationDao> locationDaoProvider;

  private final Provider<LocationsInRangeDao> locationsInRangeDaoProvider;

  public BeaconRepository_Factory(Provider<Context> appContextProvider,
      Provider<UserDao> userDaoProvider, Provider<LocationDao> locationDaoProvider,
      Provider<LocationsInRangeDao> locationsInRangeDaoProvider) {
    this.appContextProvider = appContextProvider;
    this.userDaoProvider = userDaoProvider;
    this.locationDaoProvider = locationDaoProvider;
    this.locationsInRangeDaoProvider = locationsInRangeDaoProvider;
  }

  @Override
  public BeaconRepository get() {
    // Every get call resolves all four providers again and constructs a new BeaconRepository,
    // because this factory keeps no cached instance.
    return newInstance(appContextProvider.get(), userDaoProvider.get(), locationDaoProvider.get(), locationsInRangeDaoProvider.get());
  }

  public static BeaconRepository_Factory create(Provider<Context> appContextProvider,
      Provider<UserDao> userDaoProvider, Provider<LocationDao> locationDaoProvider,
      Provider<LocationsInRangeDao> locationsInRangeDaoProvider) {
    return new BeaconRepository_Factory(appContextProvider, userDaoProvider, locationDaoProvider, locationsInRangeDaoProvider);
  }

  /**
   * Callers that already hold the four values can build a repository here without going through
   * any provider.
   */
  public static BeaconRepository newInstance(Context appContext, UserDao userDao,
      LocationDao locationDao, LocationsInRangeDao locationsInRangeDao) {
    return new BeaconRepository(appContext, userDao, locationDao, locationsInRangeDao);
  }
}
