/*
 * Inflates the time-returning layout, whose root is a Compose host view, and wraps it in a
 * binding. The inflate overloads build the view and hand it to bind. bind rejects null, then uses
 * the root itself as the public Compose field, so getRoot and that field return the same object.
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

public final class FragmentTimeReturningBinding implements ViewBinding {
  @NonNull
  private final ComposeView rootView;

  @NonNull
  public final ComposeView fragmentTimeReturningComposeView;

  private FragmentTimeReturningBinding(@NonNull ComposeView rootView,
      @NonNull ComposeView fragmentTimeReturningComposeView) {
    this.rootView = rootView;
    this.fragmentTimeReturningComposeView = fragmentTimeReturningComposeView;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTimeReturningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTimeReturningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps the parent's layout params; addView
    // below attaches only when requested and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_time_returning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTimeReturningBinding bind(@NonNull View rootView) {
    // Guards against a null root so the failure names the argument instead of surfacing later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the only view bound; a root that is not a ComposeView makes this cast throw.
    ComposeView fragmentTimeReturningComposeView = (ComposeView) rootView;

    return new FragmentTimeReturningBinding((ComposeView) rootView,
         fragmentTimeReturningComposeView);
  }
}
