/*
 * Inflates a layout consisting of a single text view and binds it as both root and the
 * statusSpinnerItemTextView field. Callers use an inflate overload, which ends in bind, or call
 * bind on an existing view. bind checks only for null before casting.
 */
package com.evneto.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evneto.mobile.R;

public final class ViewCustomStatusCellBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView statusSpinnerItemTextView;

  private ViewCustomStatusCellBinding(@NonNull TextView rootView,
      @NonNull TextView statusSpinnerItemTextView) {
    this.rootView = rootView;
    this.statusSpinnerItemTextView = statusSpinnerItemTextView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCustomStatusCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCustomStatusCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets the inflater size the root from the parent's
    // params; attaching happens below and only on request.
    View root = inflater.inflate(R.layout.view_custom_status_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCustomStatusCellBinding bind(@NonNull View rootView) {
    // Null input fails immediately with a message naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Root and field share one TextView instance, so a root of another type throws
    // ClassCastException.
    TextView statusSpinnerItemTextView = (TextView) rootView;

    return new ViewCustomStatusCellBinding((TextView) rootView, statusSpinnerItemTextView);
  }
}
