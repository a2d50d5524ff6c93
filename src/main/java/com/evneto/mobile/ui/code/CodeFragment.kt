/*
 * Shows the code-entry screen, whose Compose content is drawn from CodeViewModel, and reacts to
 * the view model's events with navigation. If the arguments carry a non-blank "code" string,
 * sign-in starts as soon as the view is created. The view model's timer is set on each resume and
 * cancelled on each pause, so it runs only while the screen is in front. A NavigateToAppStatus
 * event with popBackStack set also enqueues a SyncWorker job and removes this screen before
 * navigating to the app-state screen.
 */
package com.evneto.mobile.ui.code

import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.android.material.composethemeadapter.MdcTheme
import com.evneto.mobile.R
import com.evneto.mobile.core.Constants
import com.evneto.mobile.databinding.FragmentCodeBinding
import com.evneto.mobile.utils.SentryUtils
import com.evneto.mobile.utils.autoCleared
import com.evneto.mobile.utils.defaultAnimations
import com.evneto.mobile.utils.findNavControllerSafely
import com.evneto.mobile.utils.logd
import com.evneto.mobile.utils.navigateSafe
import com.evneto.mobile.utils.setStatusBarColor
import com.evneto.mobile.workers.SyncWorker
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collect
import java.util.concurrent.TimeUnit
import javax.inject.Inject

@AndroidEntryPoint(Fragment::class)
class CodeFragment : Hilt_CodeFragment(R.layout.fragment_code) {

    @Inject
    lateinit var sharedPrefs: SharedPreferences

    /**
     * viewModels() scopes the view model to this fragment, so its state and timer outlive
     * configuration changes.
     */
    internal val viewModel: CodeViewModel by viewModels()

    private val binding: FragmentCodeBinding by autoCleared { FragmentCodeBinding.bind(it) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setStatusBarColor(null)
        binding.fragmentCodeComposeView.setContent {
            MdcTheme {
                CodeDescription(viewModel)
            }
        }
        setupObservers()
        // Sign in right away when a code was passed in the arguments
        arguments?.getString("code")?.let {
            if (it.isNotBlank()) {
                viewModel.signInWithCode(it)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Tags error reports with the class name while this screen is started.
        SentryUtils.setExtra("current.fragment", this::class.simpleName)
    }

    override fun onResume() {
        super.onResume()
        viewModel.setTimerValue()
    }

    override fun onPause() {
        super.onPause()
        viewModel.setTimerCancel()
    }

    private fun setupObservers() {
        // Collection runs only while the view is at least STARTED and ends when the view is
        // destroyed, so navigation never acts on a dead view.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.codeEvent.collect { event ->
                when (event) {
                    is CodeViewModel.CodeEvent.NavigateToAppStatus -> {
                        // Popping this fragment first lets the app-state screen replace the code
                        // screen instead of stacking above it.
                        if (event.popBackStack) {
                            registerFirebaseToken()
                            findNavControllerSafely()?.popBackStack()
                        }
                        navigateSafe(R.id.appStateFragment, event.args, defaultAnimations)
                    }
                    CodeViewModel.CodeEvent.CloseCodeFragment -> findNavControllerSafely()?.popBackStack()
                }
            }
        }
    }

    internal fun registerFirebaseToken() {
        logd("starting worker")
        // Waits 2000 ms and runs only on a connected network; the input int selects the metadata
        // task inside SyncWorker.
        val syncWorkRequest: OneTimeWorkRequest = OneTimeWorkRequest.Builder(SyncWorker::class.java)
            .addTag("com.evneto.mobile_syncWorkCodeConfirmation")
            .setInputData(
                Data.Builder()
                    .putInt("worker_request", Constants.WORKER_SEND_METADATA)
                    .build()
            )
            .setInitialDelay(2000, TimeUnit.MILLISECONDS)
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .build()
        // REPLACE under a fixed unique name cancels any still-pending request from an earlier
        // call, so at most one is outstanding.
        WorkManager
            .getInstance(requireContext())
            .beginUniqueWork("com.evneto.mobile_syncWorkCodeConfirmation", ExistingWorkPolicy.REPLACE, syncWorkRequest)
            .enqueue()
        logd("work start complete")
    }
}
