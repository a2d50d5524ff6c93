package com.evneto.mobile.ui.signoutstatus

import android.os.Bundle
import android.view.View
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.composethemeadapter.MdcTheme
import com.evneto.mobile.R
import com.evneto.mobile.databinding.FragmentCustomStatusBinding
import com.evneto.mobile.utils.SentryUtils
import com.evneto.mobile.utils.autoCleared
import com.evneto.mobile.utils.findNavControllerSafely
import com.evneto.mobile.utils.navigateSafe
import com.evneto.mobile.utils.setStatusBarColor
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collect

@ExperimentalAnimationApi
@AndroidEntryPoint
class SignOutStatusMessageFragment : Fragment(R.layout.fragment_custom_status) {

  private val viewModel: SignOutStatusViewModel by viewModels()
  private val binding by autoCleared(FragmentCustomStatusBinding::bind)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    lifecycleActivity?.setStatusBarColor(null)

    binding.fragmentStatusMessageComposeView.setContent {
      MdcTheme {
        SignOutStatusMessageDescription(viewModel = viewModel)
      }
    }
    setupObservers()
  }

  override fun onStart() {
    super.onStart()
    // Records this fragment's name as Sentry extra context each time it starts.
    SentryUtils.setExtra("current.fragment", this::class.simpleName)
  }

  override fun onResume() {
    super.onResume()
    // Each resume hides the add-custom-status entry when no custom text has been typed, so a blank
    // status never leaves it open after returning to this screen.
    if (viewModel.newCustomStatus.value.isBlank()) {
      viewModel.showAddCustomStatus.value = false
    }
  }

  private fun setupObservers() {
    // Collection is tied to the view lifecycle and suspended below STARTED, so events are not
    // handled while the view is stopped, and collecting ends when the view is destroyed.
    viewLifecycleOwner.lifecycleScope.launchWhenStarted {
      viewModel.signOutStatusEvent.collect { event ->
        when(event) {
          is SignOutStatusViewModel.SignOutStatusEvent.OnCancelClick -> {
            // Does nothing when no nav controller is found.
            findNavControllerSafely()?.popBackStack()
          }
          is SignOutStatusViewModel.SignOutStatusEvent.NavigateToTimeReturning -> navigateSafe(R.id.action_signOutStatusMessageFragment_to_signOutTimeReturningFragment, event.args)
        }
      }
    }
  }
}
