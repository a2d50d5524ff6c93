/*
 * Binds the fragment_code layout: a ScrollView root that serves as codeScrollView and contains
 * fragmentCodeComposeView. bind takes the root as the scroll view and then searches beneath it for
 * the compose view, throwing a NullPointerException that names its resource if it is not there.
 */
package com.evneto.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evneto.mobile.R;

public final class FragmentCodeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ScrollView codeScrollView;

  @NonNull
  public final ComposeView fragmentCodeComposeView;

  private FragmentCodeBinding(@NonNull ScrollView rootView, @NonNull ScrollView codeScrollView,
      @NonNull ComposeView fragmentCodeComposeView) {
    this.rootView = rootView;
    this.codeScrollView = codeScrollView;
    this.fragmentCodeComposeView = fragmentCodeComposeView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; it is added to parent only when attachToParent is true, which then needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of the wrong type throws ClassCastException
      // instead of producing a missing-view message.
      ScrollView codeScrollView = (ScrollView) rootView;

      id = R.id.fragmentCodeComposeView;
      ComposeView fragmentCodeComposeView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCodeComposeView == null) {
        break missingId;
      }

      // codeScrollView and the root are the same ScrollView, so both references point to one view.
      return new FragmentCodeBinding((ScrollView) rootView, codeScrollView, fragmentCodeComposeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
