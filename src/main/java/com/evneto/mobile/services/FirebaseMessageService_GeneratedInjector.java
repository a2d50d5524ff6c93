/*
 * Declares one method that takes a FirebaseMessageService for member injection.
 */
package com.evneto.mobile.services;

public interface FirebaseMessageService_GeneratedInjector {
  void injectFirebaseMessageService(FirebaseMessageService firebaseMessageService);
}
