/*
 * Inflates the location cell layout and binds its constraint-layout root with an image view, a
 * progress bar and a text view. The inflate overloads build the tree and pass it to bind. bind
 * casts the root and then looks up the three children by id, one after another. The first child
 * found missing stops the sequence, and an exception naming that child's id is thrown. The root is
 * exposed both through getRoot and as the locationCell field.
 */
package com.evneto.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evneto.mobile.R;

public final class ViewLocationCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout locationCell;

  @NonNull
  public final ImageView locationCellImageView;

  @NonNull
  public final ProgressBar locationCellProgressBar;

  @NonNull
  public final TextView locationCellTextView;

  private ViewLocationCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout locationCell, @NonNull ImageView locationCellImageView,
      @NonNull ProgressBar locationCellProgressBar, @NonNull TextView locationCellTextView) {
    this.rootView = rootView;
    this.locationCell = locationCell;
    this.locationCellImageView = locationCellImageView;
    this.locationCellProgressBar = locationCellProgressBar;
    this.locationCellTextView = locationCellTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLocationCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLocationCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here; the root is attached by addView when the flag
    // is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_location_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLocationCellBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup below breaks out of this block on null, so the error path sees id set to
    // whichever view was missing first; for example, if the image view is found but the progress
    // bar is not, the message names locationCellProgressBar.
    missingId: {
      // The root doubles as locationCell, so the layout root must be a ConstraintLayout or this
      // cast throws before any lookup.
      ConstraintLayout locationCell = (ConstraintLayout) rootView;

      // id is reassigned before each lookup; that is what lets the shared error path report the
      // right view.
      id = R.id.locationCellImageView;
      ImageView locationCellImageView = ViewBindings.findChildViewById(rootView, id);
      if (locationCellImageView == null) {
        break missingId;
      }

      id = R.id.locationCellProgressBar;
      ProgressBar locationCellProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (locationCellProgressBar == null) {
        break missingId;
      }

      id = R.id.locationCellTextView;
      TextView locationCellTextView = ViewBindings.findChildViewById(rootView, id);
      if (locationCellTextView == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null views.
      return new ViewLocationCellBinding((ConstraintLayout) rootView, locationCell,
          locationCellImageView, locationCellProgressBar, locationCellTextView);
    }
    // The numeric id is converted to its resource name so the exception identifies the absent
    // child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
