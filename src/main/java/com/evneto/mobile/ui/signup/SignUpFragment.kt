package com.evneto.mobile.ui.signup

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.composethemeadapter.MdcTheme
import com.evneto.mobile.R
import com.evneto.mobile.databinding.FragmentSignupBinding
import com.evneto.mobile.utils.SentryUtils
import com.evneto.mobile.utils.autoCleared
import com.evneto.mobile.utils.defaultAnimations
import com.evneto.mobile.utils.navigateSafe
import com.evneto.mobile.utils.setStatusBarColor
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collect

@AndroidEntryPoint(Fragment::class)
class SignUpFragment : Hilt_SignUpFragment(
    R.layout.fragment_signup,
) {

    val viewModel: SignUpViewModel by viewModels()
    private val binding: FragmentSignupBinding by autoCleared(FragmentSignupBinding::bind)

    /**
     * Called immediately after onCreateView() has returned, but before any saved state has been
     * restored in to the view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.setStatusBarColor(null)

        with(binding) {
            fragmentSignUpComposeView.setContent {
                MdcTheme {
                    SignUpDescription(viewModel)
                }
            }
        }

        // Must follow view creation, since viewLifecycleOwner exists only once the view does.
        setupObservers()
    }

    override fun onStart() {
        super.onStart()
        SentryUtils.setExtra("current.fragment", this::class.simpleName)
        // Runs on every start, including a return from the back stack, so the screen state is
        // reset each time it becomes visible.
        viewModel.resetView()
    }

    private fun setupObservers() {
        // Tied to the view lifecycle, so collection is suspended while the view is stopped and
        // cancelled when it is destroyed. Navigation never runs off-screen, and a recreated view
        // starts a single fresh collector.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.signUpEvent.collect { event ->
                when (event) {
                    is SignUpViewModel.SignUpEvent.NavigateToAppStatus -> {
                        navigateSafe(
                            R.id.appStateFragment,
                            event.args,
                            defaultAnimations,
                        )
                    }
                }
            }
        }
    }
}
