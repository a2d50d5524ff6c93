/*
 * Inflates the test layout and binds its constraint-layout root plus one text view. The inflate
 * overloads create the tree and hand it to bind. bind casts the root, then searches its
 * descendants for the text view by id. When that lookup returns null, the labeled block exits and
 * an exception naming the missing id is thrown. The root and the testFragment field refer to the
 * same view.
 */
package com.evneto.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evneto.mobile.R;

public final class FragmentTestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout testFragment;

  @NonNull
  public final TextView textFragmentTest;

  private FragmentTestBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout testFragment, @NonNull TextView textFragmentTest) {
    this.rootView = rootView;
    this.testFragment = testFragment;
    this.textFragmentTest = textFragmentTest;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given only for layout params; the explicit addView below attaches the root when
    // the flag is true.
    View root = inflater.inflate(R.layout.fragment_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTestBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the constructor and lands on the error path, with id set to
    // the id last looked up.
    missingId: {
      // The root doubles as testFragment, so the layout root must be a ConstraintLayout or this
      // cast throws.
      ConstraintLayout testFragment = (ConstraintLayout) rootView;

      id = R.id.textFragmentTest;
      TextView textFragmentTest = ViewBindings.findChildViewById(rootView, id);
      if (textFragmentTest == null) {
        break missingId;
      }

      return new FragmentTestBinding((ConstraintLayout) rootView, testFragment, textFragmentTest);
    }
    // getResourceName turns the numeric id into its full resource name, so the message identifies
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
