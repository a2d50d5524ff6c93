/*
 * Builds QRScannerViewModel instances from an EvneToAPIRepository and an Android Vibrator. The
 * factory stores one provider for each, and get() fetches both and passes them to newInstance,
 * which calls the constructor with the repository first and the vibrator second.
 */
package com.evneto.mobile.ui.qrscanner;

import android.os.Vibrator;

import com.evneto.mobile.data.repository.EvneToAPIRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class QRScannerViewModel_Factory implements Factory<QRScannerViewModel> {
  private final Provider<EvneToAPIRepository> apiRepositoryProvider;

  private final Provider<Vibrator> vibratorProvider;

  public QRScannerViewModel_Factory(Provider<EvneToAPIRepository> apiRepositoryProvider,
      Provider<Vibrator> vibratorProvider) {
    this.apiRepositoryProvider = apiRepositoryProvider;
    this.vibratorProvider = vibratorProvider;
  }

  @Override
  public QRScannerViewModel get() {
    // Both dependencies are requested on every call, so each view model gets whatever the two
    // providers return at that moment.
    return newInstance(apiRepositoryProvider.get(), vibratorProvider.get());
  }

  public static QRScannerViewModel_Factory create(
      Provider<EvneToAPIRepository> apiRepositoryProvider, Provider<Vibrator> vibratorProvider) {
    return new QRScannerViewModel_Factory(apiRepositoryProvider, vibratorProvider);
  }

  public static QRScannerViewModel newInstance(EvneToAPIRepository apiRepository,
      Vibrator vibrator) {
    return new QRScannerViewModel(apiRepository, vibrator);
  }
}
