/*
 * Builds SignOutStatusViewModel instances for Dagger, pulling an EvneToAPIRepository from the
 * stored provider on every get() call. create() wraps a provider in a new factory, and
 * newInstance() is the one place that calls the constructor, so get() and direct callers share
 * that path.
 */
package com.evneto.mobile.ui.signoutstatus;

import com.evneto.mobile.data.repository.EvneToAPIRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SignOutStatusViewModel_Factory implements Factory<SignOutStatusViewModel> {
  private final Provider<EvneToAPIRepository> apiRepositoryProvider;

  public SignOutStatusViewModel_Factory(Provider<EvneToAPIRepository> apiRepositoryProvider) {
    this.apiRepositoryProvider = apiRepositoryProvider;
  }

  @Override
  public SignOutStatusViewModel get() {
    return newInstance(apiRepositoryProvider.get());
  }

  public static SignOutStatusViewModel_Factory create(
      Provider<EvneToAPIRepository> apiRepositoryProvider) {
    return new SignOutStatusViewModel_Factory(apiRepositoryProvider);
  }

  public static SignOutStatusViewModel newInstance(EvneToAPIRepository apiRepository) {
    return new SignOutStatusViewModel(apiRepository);
  }
}
