/*
 * Builds AppStateViewModel instances for Dagger from an API repository and a Vibrator, each drawn
 * from its own provider only when get() runs. The static helpers build the factory or the view
 * model without needing an existing factory.
 */
package com.evneto.mobile.ui.state;

import android.os.Vibrator;

import com.evneto.mobile.data.repository.EvneToAPIRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppStateViewModel_Factory implements Factory<AppStateViewModel> {
  private final Provider<EvneToAPIRepository> apiRepositoryProvider;

  private final Provider<Vibrator> vibratorProvider;

  public AppStateViewModel_Factory(Provider<EvneToAPIRepository> apiRepositoryProvider,
      Provider<Vibrator> vibratorProvider) {
    this.apiRepositoryProvider = apiRepositoryProvider;
    this.vibratorProvider = vibratorProvider;
  }

  @Override
  public AppStateViewModel get() {
    // Each call asks both providers afresh and returns a new view model; the repository is fetched
    // before the Vibrator.
    return newInstance(apiRepositoryProvider.get(), vibratorProvider.get());
  }

  public static AppStateViewModel_Factory create(
      Provider<EvneToAPIRepository> apiRepositoryProvider, Provider<Vibrator> vibratorProvider) {
    return new AppStateViewModel_Factory(apiRepositoryProvider, vibratorProvider);
  }

  public static AppStateViewModel newInstance(EvneToAPIRepository apiRepository, Vibrator vibrator) {
    return new AppStateViewModel(apiRepository, vibrator);
  }
}
