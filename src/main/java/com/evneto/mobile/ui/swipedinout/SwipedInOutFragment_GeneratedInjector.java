/*
 * Declares the hook through which Dagger injects SwipedInOutFragment's dependencies.
 */
package com.evneto.mobile.ui.swipedinout;

public interface SwipedInOutFragment_GeneratedInjector {
  void injectSwipedInOutFragment(SwipedInOutFragment swipedInOutFragment);
}
