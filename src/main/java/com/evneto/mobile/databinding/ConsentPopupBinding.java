/*
 * Binds the consent_popup layout and exposes its icon image and two text views. inflate creates
 * the view tree and defers to bind, which finds the three views in order under the root and builds
 * the binding only if each is present. A missing view ends the search and raises a
 * NullPointerException naming that view's resource.
 */
package com.evneto.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evneto.mobile.R;

public final class ConsentPopupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgPermissionLayoutBeaconIcon;

  @NonNull
  public final TextView textViewPermissionLayout;

  @NonNull
  public final TextView txtPermissionDescription;

  private ConsentPopupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgPermissionLayoutBeaconIcon,
      @NonNull TextView textViewPermissionLayout, @NonNull TextView txtPermissionDescription) {
    this.rootView = rootView;
    this.imgPermissionLayoutBeaconIcon = imgPermissionLayoutBeaconIcon;
    this.textViewPermissionLayout = textViewPermissionLayout;
    this.txtPermissionDescription = txtPermissionDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsentPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsentPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; the view is attached by the check below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.consent_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsentPopupBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, so with both text views absent the error reports
    // textViewPermissionLayout, the one checked first.
    missingId: {
      id = R.id.imgPermissionLayoutBeaconIcon;
      ImageView imgPermissionLayoutBeaconIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgPermissionLayoutBeaconIcon == null) {
        break missingId;
      }

      id = R.id.textViewPermissionLayout;
      TextView textViewPermissionLayout = ViewBindings.findChildViewById(rootView, id);
      if (textViewPermissionLayout == null) {
        break missingId;
      }

      id = R.id.txtPermissionDescription;
      TextView txtPermissionDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtPermissionDescription == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all lookups succeed, so a missing view is
      // reported before a wrong root type would be.
      return new ConsentPopupBinding((ConstraintLayout) rootView, imgPermissionLayoutBeaconIcon,
          textViewPermissionLayout, txtPermissionDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
