/*
 * Binds the fragment_app_state layout, whose root is itself the exposed ComposeView, so the
 * binding needs no lookups of child views.
 */
package com.evneto.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import com.evneto.mobile.R;

public final class FragmentAppStateBinding implements ViewBinding {
  @NonNull
  private final ComposeView rootView;

  @NonNull
  public final ComposeView fragmentAppStateComposeView;

  private FragmentAppStateBinding(@NonNull ComposeView rootView,
      @NonNull ComposeView fragmentAppStateComposeView) {
    this.rootView = rootView;
    this.fragmentAppStateComposeView = fragmentAppStateComposeView;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation keeps the view detached; attachToParent with a null parent would fail at addView.
    View root = inflater.inflate(R.layout.fragment_app_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppStateBinding bind(@NonNull View rootView) {
    // Only null is rejected explicitly; any other root that is not a ComposeView fails with
    // ClassCastException on the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // fragmentAppStateComposeView and the root are the same object, so getRoot() and the field can
    // be used interchangeably.
    ComposeView fragmentAppStateComposeView = (ComposeView) rootView;

    return new FragmentAppStateBinding((ComposeView) rootView, fragmentAppStateComposeView);
  }
}
