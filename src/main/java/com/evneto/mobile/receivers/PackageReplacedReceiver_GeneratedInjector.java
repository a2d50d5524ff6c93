/*
 * Declares one method that takes a PackageReplacedReceiver for member injection.
 */
package com.evneto.mobile.receivers;

public interface PackageReplacedReceiver_GeneratedInjector {
  void injectPackageReplacedReceiver(PackageReplacedReceiver packageReplacedReceiver);
}
