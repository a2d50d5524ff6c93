/*
 * Sets the shared-preferences, Bluetooth-adapter and BeaconManager fields of MainActivity from
 * three providers. create wraps the providers. injectMembers calls get on each provider once, in
 * that order, and passes the values to static setters that assign the fields directly.
 */
package com.evneto.mobile.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.altbeacon.beacon.BeaconManager;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * The providers are resolved only when injectMembers runs, not when the injector is built.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<BluetoothAdapter> bluetoothAdapterProvider;

  private final Provider<BeaconManager> beaconManagerProvider;

  public MainActivity_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<BluetoothAdapter> bluetoothAdapterProvider,
      Provider<BeaconManager> beaconManagerProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.bluetoothAdapterProvider = bluetoothAdapterProvider;
    this.beaconManagerProvider = beaconManagerProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<BluetoothAdapter> bluetoothAdapterProvider,
      Provider<BeaconManager> beaconManagerProvider) {
    return new MainActivity_MembersInjector(sharedPreferencesProvider, bluetoothAdapterProvider, beaconManagerProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    // Whatever the provider returns, null included, is stored as it is, because this setter does
    // no checking.
    injectBluetoothAdapter(instance, bluetoothAdapterProvider.get());
    injectBeaconManager(instance, beaconManagerProvider.get());
  }

  public static void injectSharedPreferences(MainActivity instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectBluetoothAdapter(MainActivity instance,
      BluetoothAdapter bluetoothAdapter) {
    instance.bluetoothAdapter = bluetoothAdapter;
  }

  /**
   * This is a direct assignment, so MainActivity's beaconManager field must be non-private and
   * visible from this package.
   */
  public static void injectBeaconManager(MainActivity instance, BeaconManager beaconManager) {
    instance.beaconManager = beaconManager;
  }
}
