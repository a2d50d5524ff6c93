/*
 * Declares one method that takes a NotificationActionReceiver for member injection.
 */
package com.evneto.mobile.receivers;

public interface NotificationActionReceiver_GeneratedInjector {
  void injectNotificationActionReceiver(NotificationActionReceiver notificationActionReceiver);
}
