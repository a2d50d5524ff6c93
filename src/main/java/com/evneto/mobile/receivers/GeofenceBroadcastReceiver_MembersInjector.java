/*
 * Sets the four dependency fields of a GeofenceBroadcastReceiver from Dagger providers. The create
 * method wraps the providers into an injector. injectMembers calls get on each provider once, in
 * the order API repository, beacon repository, shared preferences and coroutine scope. It hands
 * each value to a static setter that writes the matching field directly. The setters can also be
 * called on their own to set a single field without any provider.
 */
package com.evneto.mobile.receivers;

import android.content.SharedPreferences;

import com.evneto.mobile.data.repository.EvneToAPIRepository;
import com.evneto.mobile.di.ApplicationScope;
import com.evneto.mobile.services.BeaconRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class GeofenceBroadcastReceiver_MembersInjector implements MembersInjector<GeofenceBroadcastReceiver> {
  /**
   * The providers are held unresolved, so each injectMembers call fetches its values anew. Whether
   * that gives a new or a shared object depends on the binding behind each provider.
   */
  private final Provider<EvneToAPIRepository> apiRepositoryProvider;

  private final Provider<BeaconRepository> beaconRepositoryProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<CoroutineScope> applicationScopeProvider;

  public GeofenceBroadcastReceiver_MembersInjector(
      Provider<EvneToAPIRepository> apiRepositoryProvider,
      Provider<BeaconRepository> beaconRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    this.apiRepositoryProvider = apiRepositoryProvider;
    this.beaconRepositoryProvider = beaconRepositoryProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.applicationScopeProvider = applicationScopeProvider;
  }

  public static MembersInjector<GeofenceBroadcastReceiver> create(
      Provider<EvneToAPIRepository> apiRepositoryProvider,
      Provider<BeaconRepository> beaconRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    return new GeofenceBroadcastReceiver_MembersInjector(apiRepositoryProvider, beaconRepositoryProvider, sharedPreferencesProvider, applicationScopeProvider);
  }

  @Override
  public void injectMembers(GeofenceBroadcastReceiver instance) {
    // The fields are written one after another with no rollback, so if a later provider's get
    // throws, the fields already set stay set.
    injectApiRepository(instance, apiRepositoryProvider.get());
    injectBeaconRepository(instance, beaconRepositoryProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectApplicationScope(instance, applicationScopeProvider.get());
  }

  public static void injectApiRepository(GeofenceBroadcastReceiver instance,
      EvneToAPIRepository apiRepository) {
    // This is a direct field write, so the receiver's field must not be private and must be
    // visible from this package.
    instance.apiRepository = apiRepository;
  }

  public static void injectBeaconRepository(GeofenceBroadcastReceiver instance,
      BeaconRepository beaconRepository) {
    instance.beaconRepository = beaconRepository;
  }

  public static void injectSharedPreferences(GeofenceBroadcastReceiver instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  /**
   * The qualifier picks out the CoroutineScope binding tagged ApplicationScope, and the value
   * passed in is assigned to the field as it is.
   */
  @ApplicationScope
  public static void injectApplicationScope(GeofenceBroadcastReceiver instance,
      CoroutineScope applicationScope) {
    instance.applicationScope = applicationScope;
  }
}
