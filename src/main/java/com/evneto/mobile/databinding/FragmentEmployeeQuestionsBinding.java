/*
 * Binds the fragment_employee_questions layout, a ConstraintLayout root holding
 * employeeQuestionsComposeView. bind looks that single view up under the root and builds the
 * binding, or throws a NullPointerException naming the id when it is absent.
 */
package com.evneto.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evneto.mobile.R;

public final class FragmentEmployeeQuestionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComposeView employeeQuestionsComposeView;

  private FragmentEmployeeQuestionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView employeeQuestionsComposeView) {
    this.rootView = rootView;
    this.employeeQuestionsComposeView = employeeQuestionsComposeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmployeeQuestionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmployeeQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params here; adding the view to parent is left to
    // the check below.
    View root = inflater.inflate(R.layout.fragment_employee_questions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmployeeQuestionsBinding bind(@NonNull View rootView) {
    int id;
    // The block has one lookup, so on break id can only be employeeQuestionsComposeView.
    missingId: {
      id = R.id.employeeQuestionsComposeView;
      ComposeView employeeQuestionsComposeView = ViewBindings.findChildViewById(rootView, id);
      if (employeeQuestionsComposeView == null) {
        break missingId;
      }

      // The root cast comes after the lookup, so a missing compose view is reported even if the
      // root is not a ConstraintLayout.
      return new FragmentEmployeeQuestionsBinding((ConstraintLayout) rootView,
          employeeQuestionsComposeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
