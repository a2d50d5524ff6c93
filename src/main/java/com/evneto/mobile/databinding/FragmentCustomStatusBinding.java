/*
 * Binds the fragment_custom_status layout, whose ComposeView root doubles as
 * fragmentStatusMessageComposeView. Both inflate overloads end in bind, which needs no id lookups.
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

public final class FragmentCustomStatusBinding implements ViewBinding {
  @NonNull
  private final ComposeView rootView;

  @NonNull
  public final ComposeView fragmentStatusMessageComposeView;

  private FragmentCustomStatusBinding(@NonNull ComposeView rootView,
      @NonNull ComposeView fragmentStatusMessageComposeView) {
    this.rootView = rootView;
    this.fragmentStatusMessageComposeView = fragmentStatusMessageComposeView;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Created detached so that attaching happens below only on request; a true attachToParent with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_custom_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomStatusBinding bind(@NonNull View rootView) {
    // The explicit null check gives a named exception; a non-null root of another type fails
    // instead at the ComposeView cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The field and the root refer to the same ComposeView.
    ComposeView fragmentStatusMessageComposeView = (ComposeView) rootView;

    return new FragmentCustomStatusBinding((ComposeView) rootView, fragmentStatusMessageComposeView);
  }
}
