/*
 * Builds SwipedInOutViewModel instances for Dagger from five dependencies: the API repository, the
 * auth repository, SharedPreferences, the BeaconRepository and a Vibrator. The constructor only
 * stores one provider per dependency, and nothing is fetched until get() runs. get() then pulls
 * one value from each provider and passes them through newInstance, which can also be called
 * directly with ready-made objects.
 */
package com.evneto.mobile.ui.swipedinout;

import android.content.SharedPreferences;
import android.os.Vibrator;

import com.evneto.mobile.data.repository.AuthRepository;
import com.evneto.mobile.data.repository.EvneToAPIRepository;
import com.evneto.mobile.services.BeaconRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SwipedInOutViewModel_Factory implements Factory<SwipedInOutViewModel> {
  /**
   * Providers are kept rather than values, so each get() call resolves its dependencies at that
   * moment.
   */
  private final Provider<EvneToAPIRepository> apiRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<SharedPreferences> sharedPrefsProvider;

  private final Provider<BeaconRepository> beaconRepositoryProvider;

  private final Provider<Vibrator> vibratorProvider;

  public SwipedInOutViewModel_Factory(Provider<EvneToAPIRepository> apiRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<SharedPreferences> sharedPrefsProvider,
      Provider<BeaconRepository> beaconRepositoryProvider, Provider<Vibrator> vibratorProvider) {
    this.apiRepositoryProvider = apiRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.sharedPrefsProvider = sharedPrefsProvider;
    this.beaconRepositoryProvider = beaconRepositoryProvider;
    this.vibratorProvider = vibratorProvider;
  }

  @Override
  public SwipedInOutViewModel get() {
    // Arguments are evaluated left to right, so the providers are asked in constructor-parameter
    // order; each call yields a new view model.
    return newInstance(apiRepositoryProvider.get(), authRepositoryProvider.get(), sharedPrefsProvider.get(), beaconRepositoryProvider.get(), vibratorProvider.get());
  }

  public static SwipedInOutViewModel_Factory create(
      Provider<EvneToAPIRepository> apiRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<SharedPreferences> sharedPrefsProvider,
      Provider<BeaconRepository> beaconRepositoryProvider, Provider<Vibrator> vibratorProvider) {
    return new SwipedInOutViewModel_Factory(apiRepositoryProvider, authRepositoryProvider, sharedPrefsProvider, beaconRepositoryProvider, vibratorProvider);
  }

  public static SwipedInOutViewModel newInstance(EvneToAPIRepository apiRepository,
      AuthRepository authRepository, SharedPreferences sharedPrefs, BeaconRepository beaconRepository,
      Vibrator vibrator) {
    // Argument order mirrors the SwipedInOutViewModel constructor; changing one means changing
    // both.
    return new SwipedInOutViewModel(apiRepository, authRepository, sharedPrefs, beaconRepository, vibrator);
  }
}
