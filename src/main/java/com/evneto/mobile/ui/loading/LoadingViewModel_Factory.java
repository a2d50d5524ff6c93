/*
 * Builds LoadingViewModel instances from three dependencies: an EvneToAPIRepository, an
 * AuthRepository and a CoroutineScope. The constructor and create only store the three providers.
 * get() pulls one value from each and passes them to newInstance, which calls the constructor with
 * arguments in exactly that order. Each get() yields a new view model.
 */
package com.evneto.mobile.ui.loading;

import com.evneto.mobile.data.repository.AuthRepository;
import com.evneto.mobile.data.repository.EvneToAPIRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LoadingViewModel_Factory implements Factory<LoadingViewModel> {
  private final Provider<EvneToAPIRepository> apiRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  // Supplies the CoroutineScope handed to the view model; it is fetched on each get() rather than
  // held by the factory.
  private final Provider<CoroutineScope> applicationScopeProvider;

  public LoadingViewModel_Factory(Provider<EvneToAPIRepository> apiRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    this.apiRepositoryProvider = apiRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.applicationScopeProvider = applicationScopeProvider;
  }

  @Override
  public LoadingViewModel get() {
    return newInstance(apiRepositoryProvider.get(), authRepositoryProvider.get(), applicationScopeProvider.get());
  }

  public static LoadingViewModel_Factory create(
      Provider<EvneToAPIRepository> apiRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    return new LoadingViewModel_Factory(apiRepositoryProvider, authRepositoryProvider, applicationScopeProvider);
  }

  public static LoadingViewModel newInstance(EvneToAPIRepository apiRepository,
      AuthRepository authRepository, CoroutineScope applicationScope) {
    return new LoadingViewModel(apiRepository, authRepository, applicationScope);
  }
}
