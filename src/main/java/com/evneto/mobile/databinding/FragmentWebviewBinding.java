/*
 * Inflates the webview screen layout and binds its single Compose host view, which is also the
 * root. The inflate overloads produce the view tree and delegate to bind. bind only checks for
 * null and casts, with no child lookups.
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

public final class FragmentWebviewBinding implements ViewBinding {
  @NonNull
  private final ComposeView rootView;

  @NonNull
  public final ComposeView fragmentWebviewComposeView;

  private FragmentWebviewBinding(@NonNull ComposeView rootView,
      @NonNull ComposeView fragmentWebviewComposeView) {
    this.rootView = rootView;
    this.fragmentWebviewComposeView = fragmentWebviewComposeView;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachment is a separate addView that runs when the
    // flag is true and requires a parent.
    View root = inflater.inflate(R.layout.fragment_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebviewBinding bind(@NonNull View rootView) {
    // Null is rejected explicitly with the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Root and public field are one object; the layout root has to be a ComposeView for this cast
    // to succeed.
    ComposeView fragmentWebviewComposeView = (ComposeView) rootView;

    return new FragmentWebviewBinding((ComposeView) rootView, fragmentWebviewComposeView);
  }
}
