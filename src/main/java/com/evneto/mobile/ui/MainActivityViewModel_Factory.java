/*
 * Creates MainActivityViewModel instances from providers of the API repository, the beacon
 * repository and shared preferences. create only stores the providers. get resolves all three and
 * passes them to newInstance, which calls the view model's constructor.
 */
package com.evneto.mobile.ui;

import android.content.SharedPreferences;

import com.evneto.mobile.data.repository.EvneToAPIRepository;
import com.evneto.mobile.services.BeaconRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainActivityViewModel_Factory implements Factory<MainActivityViewModel> {
  private final Provider<EvneToAPIRepository> apiRepositoryProvider;

  private final Provider<BeaconRepository> beaconRepositoryProvider;

  private final Provider<SharedPreferences> sharedPrefsProvider;

  public MainActivityViewModel_Factory(Provider<EvneToAPIRepository> apiRepositoryProvider,
      Provider<BeaconRepository> beaconRepositoryProvider,
      Provider<SharedPreferences> sharedPrefsProvider) {
    this.apiRepositoryProvider = apiRepositoryProvider;
    this.beaconRepositoryProvider = beaconRepositoryProvider;
    this.sharedPrefsProvider = sharedPrefsProvider;
  }

  @Override
  public MainActivityViewModel get() {
    // Nothing is cached here, so every get call resolves the three providers again and returns a
    // new view model.
    return newInstance(apiRepositoryProvider.get(), beaconRepositoryProvider.get(), sharedPrefsProvider.get());
  }

  public static MainActivityViewModel_Factory create(
      Provider<EvneToAPIRepository> apiRepositoryProvider,
      Provider<BeaconRepository> beaconRepositoryProvider,
      Provider<SharedPreferences> sharedPrefsProvider) {
    return new MainActivityViewModel_Factory(apiRepositoryProvider, beaconRepositoryProvider, sharedPrefsProvider);
  }

  /**
   * The argument order matches the constructor: the API repository, then the beacon repository,
   * then the preferences.
   */
  public static MainActivityViewModel newInstance(EvneToAPIRepository apiRepository,
      BeaconRepository beaconRepository, SharedPreferences sharedPrefs) {
    return new MainActivityViewModel(apiRepository, beaconRepository, sharedPrefs);
  }
}
