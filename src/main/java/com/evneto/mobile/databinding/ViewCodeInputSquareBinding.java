/*
 * Inflates a layout made of one text view and exposes it as both the binding root and the
 * codeTextView field. The inflate overloads create the view and call bind. bind checks for null
 * and casts.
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

public final class ViewCodeInputSquareBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView codeTextView;

  private ViewCodeInputSquareBinding(@NonNull TextView rootView, @NonNull TextView codeTextView) {
    this.rootView = rootView;
    this.codeTextView = codeTextView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCodeInputSquareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCodeInputSquareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the inflater layout params; addView attaches the root afterwards only when
    // attachToParent is true, so a null parent is allowed only with false.
    View root = inflater.inflate(R.layout.view_code_input_square, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCodeInputSquareBinding bind(@NonNull View rootView) {
    // A null root throws with the parameter name before any cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast directly, so the layout root must be a TextView; no id lookup is involved.
    TextView codeTextView = (TextView) rootView;

    return new ViewCodeInputSquareBinding((TextView) rootView, codeTextView);
  }
}
