/*
 * Binds the background_consent_popup layout, exposing two images, a linear layout and two text
 * views from under a ConstraintLayout root. The static inflate overloads build the view tree and
 * hand it to bind, which looks each view up in a fixed order. The first id that cannot be found
 * stops the lookups and is reported by resource name in a NullPointerException; only when all five
 * are found is the binding created.
 */
package com.evneto.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evneto.mobile.R;

public final class BackgroundConsentPopupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is set once in the constructor from a lookup that returned non-null, so
   * the fields are never null after bind succeeds.
   */
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final TextView textViewPermissionLayout2;

  @NonNull
  public final TextView txtPermissionDescription2;

  private BackgroundConsentPopupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView, @NonNull ImageView imageView2,
      @NonNull LinearLayout linearLayout2, @NonNull TextView textViewPermissionLayout2,
      @NonNull TextView txtPermissionDescription2) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.imageView2 = imageView2;
    this.linearLayout2 = linearLayout2;
    this.textViewPermissionLayout2 = textViewPermissionLayout2;
    this.txtPermissionDescription2 = txtPermissionDescription2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BackgroundConsentPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BackgroundConsentPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.background_consent_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BackgroundConsentPopupBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so after a break id holds the first missing id; for
    // example, if imageView2 is absent the message names imageView2 even when later views are also
    // absent.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.textViewPermissionLayout2;
      TextView textViewPermissionLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (textViewPermissionLayout2 == null) {
        break missingId;
      }

      id = R.id.txtPermissionDescription2;
      TextView txtPermissionDescription2 = ViewBindings.findChildViewById(rootView, id);
      if (txtPermissionDescription2 == null) {
        break missingId;
      }

      return new BackgroundConsentPopupBinding((ConstraintLayout) rootView, imageView, imageView2,
          linearLayout2, textViewPermissionLayout2, txtPermissionDescription2);
    }
    // getResourceName turns the numeric id back into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
