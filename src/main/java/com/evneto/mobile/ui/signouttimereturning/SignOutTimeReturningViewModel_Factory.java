/*
 * Builds SignOutTimeReturningViewModel instances for Dagger, pulling an EvneToAPIRepository from
 * the stored provider each time get() is called. create() wraps a provider in a new factory, and
 * newInstance() is the one place that calls the constructor, so get() and direct callers share
 * that path.
 */
package com.evneto.mobile.ui.signouttimereturning;

import com.evneto.mobile.data.repository.EvneToAPIRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SignOutTimeReturningViewModel_Factory implements Factory<SignOutTimeReturningViewModel> {
  private final Provider<EvneToAPIRepository> apiRepositoryProvider;

  public SignOutTimeReturningViewModel_Factory(
      Provider<EvneToAPIRepository> apiRepositoryProvider) {
    this.apiRepositoryProvider = apiRepositoryProvider;
  }

  @Override
  public SignOutTimeReturningViewModel get() {
    return newInstance(apiRepositoryProvider.get());
  }

  public static SignOutTimeReturningViewModel_Factory create(
      Provider<EvneToAPIRepository> apiRepositoryProvider) {
    return new SignOutTimeReturningViewModel_Factory(apiRepositoryProvider);
  }

  public static SignOutTimeReturningViewModel newInstance(EvneToAPIRepository apiRepository) {
    return new SignOutTimeReturningViewModel(apiRepository);
  }
}
