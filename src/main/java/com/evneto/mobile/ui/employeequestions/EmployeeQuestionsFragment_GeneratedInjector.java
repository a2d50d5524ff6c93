/*
 * Declares the hook that injects dependencies into an EmployeeQuestionsFragment instance.
 */
package com.evneto.mobile.ui.employeequestions;

public interface EmployeeQuestionsFragment_GeneratedInjector {
  void injectEmployeeQuestionsFragment(EmployeeQuestionsFragment employeeQuestionsFragment);
}
