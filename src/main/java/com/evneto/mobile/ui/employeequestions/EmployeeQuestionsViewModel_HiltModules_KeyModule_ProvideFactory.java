/*
 * Exposes KeyModule.provide() as a Factory of String. Both get() and the static provide() return
 * the EmployeeQuestionsViewModel key after a check that throws on a null result, and create()
 * returns a single shared instance.
 */
package com.evneto.mobile.ui.employeequestions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class EmployeeQuestionsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static EmployeeQuestionsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(EmployeeQuestionsViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * Built lazily the first time InstanceHolder is loaded, which the first create() call
     * triggers.
     */
    private static final EmployeeQuestionsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EmployeeQuestionsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
