/*
 * Declares one method that takes a GeofenceBroadcastReceiver for member injection.
 */
package com.evneto.mobile.receivers;

public interface GeofenceBroadcastReceiver_GeneratedInjector {
  void injectGeofenceBroadcastReceiver(GeofenceBroadcastReceiver geofenceBroadcastReceiver);
}
