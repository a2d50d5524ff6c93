/*
 * Fills the shared-preferences and API-repository fields of a NotificationActionReceiver from two
 * providers. create builds the injector. injectMembers calls get on each provider once,
 * preferences first and then the repository, and passes each result to a static setter that
 * assigns the field.
 */
package com.evneto.mobile.receivers;

import android.content.SharedPreferences;

import com.evneto.mobile.data.repository.EvneToAPIRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationActionReceiver_MembersInjector implements MembersInjector<NotificationActionReceiver> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<EvneToAPIRepository> apiRepositoryProvider;

  public NotificationActionReceiver_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<EvneToAPIRepository> apiRepositoryProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.apiRepositoryProvider = apiRepositoryProvider;
  }

  public static MembersInjector<NotificationActionReceiver> create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<EvneToAPIRepository> apiRepositoryProvider) {
    return new NotificationActionReceiver_MembersInjector(sharedPreferencesProvider, apiRepositoryProvider);
  }

  @Override
  public void injectMembers(NotificationActionReceiver instance) {
    // If the second provider throws, the preferences field has already been set and keeps its new
    // value.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectApiRepository(instance, apiRepositoryProvider.get());
  }

  public static void injectSharedPreferences(NotificationActionReceiver instance,
      SharedPreferences sharedPreferences) {
    // This is a plain assignment to a non-private field of the receiver, so that field must stay
    // visible within this package.
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectApiRepository(NotificationActionReceiver instance,
      EvneToAPIRepository apiRepository) {
    instance.apiRepository = apiRepository;
  }
}
