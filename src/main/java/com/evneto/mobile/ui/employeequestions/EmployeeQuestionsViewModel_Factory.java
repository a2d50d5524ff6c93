/*
 * Builds EmployeeQuestionsViewModel instances from an EvneToAPIRepository. The factory keeps only
 * a provider, and get() asks it for a repository and passes it to newInstance, which calls the
 * constructor.
 */
package com.evneto.mobile.ui.employeequestions;

import com.evneto.mobile.data.repository.EvneToAPIRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class EmployeeQuestionsViewModel_Factory implements Factory<EmployeeQuestionsViewModel> {
  private final Provider<EvneToAPIRepository> apiRepositoryProvider;

  public EmployeeQuestionsViewModel_Factory(
      Provider<EvneToAPIRepository> apiRepositoryProvider) {
    this.apiRepositoryProvider = apiRepositoryProvider;
  }

  @Override
  public EmployeeQuestionsViewModel get() {
    // A new view model is returned on every get(), holding whatever repository the provider yields
    // for this call.
    return newInstance(apiRepositoryProvider.get());
  }

  public static EmployeeQuestionsViewModel_Factory create(
      Provider<EvneToAPIRepository> apiRepositoryProvider) {
    return new EmployeeQuestionsViewModel_Factory(apiRepositoryProvider);
  }

  public static EmployeeQuestionsViewModel newInstance(EvneToAPIRepository apiRepository) {
    return new EmployeeQuestionsViewModel(apiRepository);
  }
}
