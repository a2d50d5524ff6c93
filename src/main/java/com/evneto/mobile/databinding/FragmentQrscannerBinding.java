/*
 * Binds the fragment_qrscanner layout, whose root ComposeView is exposed as
 * fragmentQRScannerComposeView; bind only checks for null and casts.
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

public final class FragmentQrscannerBinding implements ViewBinding {
  @NonNull
  private final ComposeView rootView;

  /**
   * Always the same object as the root returned by getRoot().
   */
  @NonNull
  public final ComposeView fragmentQRScannerComposeView;

  private FragmentQrscannerBinding(@NonNull ComposeView rootView,
      @NonNull ComposeView fragmentQRScannerComposeView) {
    this.rootView = rootView;
    this.fragmentQRScannerComposeView = fragmentQRScannerComposeView;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQrscannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQrscannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given, but the view stays detached unless
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_qrscanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQrscannerBinding bind(@NonNull View rootView) {
    // Without this check a null would pass the cast and be stored, since casting null does not
    // throw.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ComposeView fragmentQRScannerComposeView = (ComposeView) rootView;

    return new FragmentQrscannerBinding((ComposeView) rootView, fragmentQRScannerComposeView);
  }
}
