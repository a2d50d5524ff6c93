/*
 * Declares the hook that injects dependencies into a QRScannerFragment instance.
 */
package com.evneto.mobile.ui.qrscanner;

public interface QRScannerFragment_GeneratedInjector {
  void injectQRScannerFragment(QRScannerFragment qRScannerFragment);
}
