/*
 * Builds SearchLocationViewModel instances for Dagger, pulling an EvneToAPIRepository from the
 * stored provider on every get() call. create() wraps a provider in a new factory, and
 * newInstance() is the one place that calls the constructor, so get() and direct callers share
 * that path.
 */
package com.evneto.mobile.ui.searchlocation;

import com.evneto.mobile.data.repository.EvneToAPIRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchLocationViewModel_Factory implements Factory<SearchLocationViewModel> {
  private final Provider<EvneToAPIRepository> apiRepositoryProvider;

  public SearchLocationViewModel_Factory(Provider<EvneToAPIRepository> apiRepositoryProvider) {
    this.apiRepositoryProvider = apiRepositoryProvider;
  }

  @Override
  public SearchLocationViewModel get() {
    return newInstance(apiRepositoryProvider.get());
  }

  public static SearchLocationViewModel_Factory create(
      Provider<EvneToAPIRepository> apiRepositoryProvider) {
    return new SearchLocationViewModel_Factory(apiRepositoryProvider);
  }

  public static SearchLocationViewModel newInstance(EvneToAPIRepository apiRepository) {
    return new SearchLocationViewModel(apiRepository);
  }
}
