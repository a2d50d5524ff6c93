/*
 * Binds the fragment_confirm layout, exposing two image views and three text views found under a
 * ConstraintLayout root. inflate produces the view tree and calls bind, which resolves the five
 * ids in a fixed order and stops at the first one not found. That id is turned into its resource
 * name for the NullPointerException message; when every view is present the binding holds all five
 * along with the root.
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

public final class FragmentConfirmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bubbleImageView;

  @NonNull
  public final ImageView checkImageView;

  @NonNull
  public final TextView confirmCompanyTextView;

  @NonNull
  public final TextView confirmDateTimeTextView;

  @NonNull
  public final TextView confirmStatusTextView;

  /**
   * Only bind calls this constructor, and only with views that passed their null checks.
   */
  private FragmentConfirmBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bubbleImageView, @NonNull ImageView checkImageView,
      @NonNull TextView confirmCompanyTextView, @NonNull TextView confirmDateTimeTextView,
      @NonNull TextView confirmStatusTextView) {
    this.rootView = rootView;
    this.bubbleImageView = bubbleImageView;
    this.checkImageView = checkImageView;
    this.confirmCompanyTextView = confirmCompanyTextView;
    this.confirmDateTimeTextView = confirmDateTimeTextView;
    this.confirmStatusTextView = confirmStatusTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the caller must place getRoot() in a view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfirmBinding bind(@NonNull View rootView) {
    int id;
    // The label lets each failed check jump past the return to the error code with one break,
    // while id records which lookup failed; for example, a missing confirmStatusTextView is
    // reached only after the four earlier views were found.
    missingId: {
      id = R.id.bubbleImageView;
      ImageView bubbleImageView = ViewBindings.findChildViewById(rootView, id);
      if (bubbleImageView == null) {
        break missingId;
      }

      id = R.id.checkImageView;
      ImageView checkImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkImageView == null) {
        break missingId;
      }

      id = R.id.confirmCompanyTextView;
      TextView confirmCompanyTextView = ViewBindings.findChildViewById(rootView, id);
      if (confirmCompanyTextView == null) {
        break missingId;
      }

      id = R.id.confirmDateTimeTextView;
      TextView confirmDateTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (confirmDateTimeTextView == null) {
        break missingId;
      }

      id = R.id.confirmStatusTextView;
      TextView confirmStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (confirmStatusTextView == null) {
        break missingId;
      }

      return new FragmentConfirmBinding((ConstraintLayout) rootView, bubbleImageView, checkImageView,
          confirmCompanyTextView, confirmDateTimeTextView, confirmStatusTextView);
    }
    // getResources() is read from rootView, so the name resolves against the resources of the
    // context that created it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
