/*
 * Wraps KeyModule.provide() as a single shared Factory of String. get() and the static provide()
 * both return the QRScannerViewModel key, passed through a not-null check, and create() always
 * returns the one held instance.
 */
package com.evneto.mobile.ui.qrscanner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class QRScannerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static QRScannerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if KeyModule.provide() returns null, so a null key never reaches the set.
    return Preconditions.checkNotNullFromProvides(QRScannerViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final QRScannerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new QRScannerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
