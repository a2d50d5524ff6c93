/*
 * Inflates the signup layout and wraps it in a binding whose root is a scroll view holding a
 * Compose host view. Both inflate overloads build the view tree and pass it to bind. Callers that
 * already have the tree can call bind directly. bind looks up the Compose child by id and throws
 * an exception naming that id if it is absent.
 */
package com.evneto.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evneto.mobile.R;

public final class FragmentSignupBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ComposeView fragmentSignUpComposeView;

  @NonNull
  public final ScrollView signUpScrollView;

  private FragmentSignupBinding(@NonNull ScrollView rootView,
      @NonNull ComposeView fragmentSignUpComposeView, @NonNull ScrollView signUpScrollView) {
    this.rootView = rootView;
    this.fragmentSignUpComposeView = fragmentSignUpComposeView;
    this.signUpScrollView = signUpScrollView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can derive layout params for the root, while attaching
    // is left to the addView below so it happens only when asked; a true flag with a null parent
    // fails there.
    View root = inflater.inflate(R.layout.fragment_signup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignupBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this labeled block to the shared error path, with id still
    // holding the resource that was not found.
    missingId: {
      id = R.id.fragmentSignUpComposeView;
      ComposeView fragmentSignUpComposeView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSignUpComposeView == null) {
        break missingId;
      }

      // The root itself is exposed as the scroll view field, so this cast requires the layout root
      // to be a ScrollView.
      ScrollView signUpScrollView = (ScrollView) rootView;

      return new FragmentSignupBinding((ScrollView) rootView, fragmentSignUpComposeView,
          signUpScrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
