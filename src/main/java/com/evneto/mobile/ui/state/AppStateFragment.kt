package com.evneto.mobile.ui.state

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.google.android.material.composethemeadapter.MdcTheme
import com.evneto.mobile.R
import com.evneto.mobile.databinding.FragmentAppStateBinding
import com.evneto.mobile.utils.autoCleared
import com.evneto.mobile.utils.findNavControllerSafely
import com.evneto.mobile.utils.getDefaultAnimations
import com.evneto.mobile.utils.isOnBackStack
import com.evneto.mobile.utils.navigateSafe
import com.evneto.mobile.utils.setStatusBarColor
import com.evneto.mobile.utils.SentryUtils
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collect

@AndroidEntryPoint
class AppStateFragment : Hilt_AppStateFragment(R.layout.fragment_app_state) {

    val viewModel: AppStateViewModel by viewModels()
    private val binding: FragmentAppStateBinding by autoCleared { FragmentAppStateBinding.bind(it) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleActivity?.setStatusBarColor(null)
        viewModel.showUIForAppState(arguments)
        binding.fragmentAppStateComposeView.setContent {
            MdcTheme {
                AppStateDescription(viewModel, requireActivity())
            }
        }
        setupObservers()
    }


    override fun onStart() {
        super.onStart()
        // Set on every start, so the Sentry extra names this fragment again whenever it comes back
        // to the foreground.
        SentryUtils.setExtra("current.fragment", this::class.simpleName)
    }

    private fun setupObservers() {
        // Tied to the view's lifecycle, so collection pauses while the view is stopped and ends
        // when the view is destroyed. Navigation therefore never runs from a stopped or destroyed
        // view.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel
                .appStateEvent
                .collect { event ->
                    when (event) {
                        is AppStateViewModel.AppStateEvent.PopBackstack -> {
                            // inclusive false keeps swipedInOutFragment on the stack and removes
                            // only the entries above it.
                            findNavControllerSafely()?.popBackStack(R.id.swipedInOutFragment, false)
                        }
                        AppStateViewModel.AppStateEvent.NavigateToCodeFragment -> {
                            findNavControllerSafely()?.apply {
                                popBackStack()

                                // This fragment has already been popped, so if the code screen is
                                // still underneath it becomes visible and no duplicate is pushed.
                                if (!isOnBackStack(R.id.codeFragment)) {
                                    navigateSafe(
                                        R.id.codeFragment,
                                        null,
                                        navOptions = getDefaultAnimations()
                                    )
                                }
                            }
                        }
                        AppStateViewModel.AppStateEvent.NavigateToStartDestination -> {
                            findNavControllerSafely()?.popBackStack()

                            // popUpTo the start destination with inclusive true clears everything
                            // down to and including it, so the start destination is left as the
                            // single entry instead of stacking a second copy.
                            navigateSafe(
                                findNavController().graph.startDestination,
                                null,
                                navOptions = NavOptions
                                    .Builder()
                                    .setPopUpTo(findNavController().graph.startDestination, true)
                                    .build()
                            )
                        }
                        AppStateViewModel.AppStateEvent.StopBeaconService -> {
                        }
                        is AppStateViewModel.AppStateEvent.OpenBrowser -> {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(event.url))
                            startActivity(intent)
                        }
                        AppStateViewModel.AppStateEvent.NavigateBack -> {
                            findNavControllerSafely()?.popBackStack()
                        }
                    }
                }
        }
    }
}
