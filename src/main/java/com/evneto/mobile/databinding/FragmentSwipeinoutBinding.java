/*
 * Inflates the swipe in/out layout, whose root is a Compose host view, and wraps it in a binding.
 * Both inflate overloads end in bind, which checks only for a null root before casting it. The
 * root and the public Compose field are therefore the same object.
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

public final class FragmentSwipeinoutBinding implements ViewBinding {
  @NonNull
  private final ComposeView rootView;

  @NonNull
  public final ComposeView fragmentSwipedInOutComposeView;

  private FragmentSwipeinoutBinding(@NonNull ComposeView rootView,
      @NonNull ComposeView fragmentSwipedInOutComposeView) {
    this.rootView = rootView;
    this.fragmentSwipedInOutComposeView = fragmentSwipedInOutComposeView;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSwipeinoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSwipeinoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params to the inflater; attaching is done separately, only
    // when the flag is true, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_swipeinout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSwipeinoutBinding bind(@NonNull View rootView) {
    // A null argument fails here with a message naming the parameter, before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is done: the root itself serves as the Compose view, and a root of any other
    // type throws ClassCastException.
    ComposeView fragmentSwipedInOutComposeView = (ComposeView) rootView;

    return new FragmentSwipeinoutBinding((ComposeView) rootView, fragmentSwipedInOutComposeView);
  }
}
