/*
 * Binds the fragment_loading layout, whose ConstraintLayout root is exposed both as the root and
 * as fragmentLoading, alongside the pocketImageView inside it. bind casts the root first, then
 * looks up the image and fails with a NullPointerException naming its id if it is absent.
 */
package com.evneto.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evneto.mobile.R;

public final class FragmentLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, set from the cast in bind.
   */
  @NonNull
  public final ConstraintLayout fragmentLoading;

  @NonNull
  public final ImageView pocketImageView;

  private FragmentLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout fragmentLoading, @NonNull ImageView pocketImageView) {
    this.rootView = rootView;
    this.fragmentLoading = fragmentLoading;
    this.pocketImageView = pocketImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation; a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Casting before the lookup means a root of the wrong type throws ClassCastException before
      // pocketImageView is checked.
      ConstraintLayout fragmentLoading = (ConstraintLayout) rootView;

      id = R.id.pocketImageView;
      ImageView pocketImageView = ViewBindings.findChildViewById(rootView, id);
      if (pocketImageView == null) {
        break missingId;
      }

      return new FragmentLoadingBinding((ConstraintLayout) rootView, fragmentLoading,
          pocketImageView);
    }
    // Reached only from the break, with id equal to pocketImageView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
