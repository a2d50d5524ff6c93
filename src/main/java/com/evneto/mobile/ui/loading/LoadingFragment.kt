package com.evneto.mobile.ui.loading

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.core.os.bundleOf
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.evneto.mobile.BuildConfig
import com.evneto.mobile.R
import com.evneto.mobile.core.Constants
import com.evneto.mobile.ui.state.AppStateViewModel
import com.evneto.mobile.utils.SentryUtils
import com.evneto.mobile.utils.autoCleared
import com.evneto.mobile.utils.defaultAnimations
import com.evneto.mobile.utils.navigateSafe
import com.evneto.mobile.utils.setStatusBarColor
import com.evneto.mobile.utils.toast
import com.evneto.mobile.databinding.FragmentLoadingBinding
import com.evneto.mobile.workers.SyncWorker
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collect
import java.util.concurrent.TimeUnit
import javax.inject.Inject

@AndroidEntryPoint(Fragment::class)
class LoadingFragment : Hilt_LoadingFragment(R.layout.fragment_loading), Animation.AnimationListener {

    private val viewModel: LoadingViewModel by viewModels()
    /**
     * Valid only between onViewCreated and onDestroyView.
     */
    private val binding by autoCleared(FragmentLoadingBinding::bind)
    @Inject
    lateinit var sharedPreferences: SharedPreferences

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupView()
        setupObservers()
        viewModel.getSignInState()
    }

    override fun onStart() {
        super.onStart()
        // Tags error reports with the screen that was showing.
        SentryUtils.setExtra("current.fragment", this::class.simpleName)
    }

    /**
     * Sets up this fragment's view
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun setupView() {
        activity?.setStatusBarColor(null)
        // Set the background animation resource
        binding.pocketImageView.setBackgroundResource(R.drawable.loading_animation)
        // Make the PocketImageView visible
        binding.pocketImageView.visibility = View.VISIBLE

        // Load the fade-in animation
        val fadeIn: Animation = AnimationUtils.loadAnimation(context, R.anim.fade_in_loading)
        binding.pocketImageView.startAnimation(fadeIn)

        // Get the animation drawable and start animating
        val pocketImageViewAnimation = binding.pocketImageView.background as AnimationDrawable
        // The cast above holds only because the background was just set to the loading animation
        // resource; another drawable type there would throw.
        pocketImageViewAnimation.start()
    }

    private fun setupObservers() {
        // Tied to the view lifecycle, so collection pauses below STARTED and stops when the view
        // is destroyed, and events never touch a cleared binding.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.loadingEvent.collect { event ->
                when (event) {
                    is LoadingViewModel.LoadingEvent.NavigateToSignUpFragment -> navigateSafe(
                        R.id.action_loadingFragment_to_signUpFragment,
                        null,
                        defaultAnimations
                    )

                    is LoadingViewModel.LoadingEvent.NavigateToSwipedInOutFragment -> {
                        // Load the fade-out animation
                        val fadeOut: Animation = AnimationUtils.loadAnimation(
                            context,
                            R.anim.fade_out_loading
                        )
                        // Start the fade-out animation
                        binding.pocketImageView.startAnimation(fadeOut)
                        // Set the listener to handle the end of the animation
                        fadeOut.setAnimationListener(this@LoadingFragment)
                        // Runs before navigating away, while the fragment is still attached and
                        // requireContext() can succeed.
                        checkTokenRegistration()
                        // Pops the back stack up to and including the graph's start destination,
                        // so Back from the swiped in/out screen does not return to this loading
                        // screen.
                        navigateSafe(
                            R.id.swipedInOutFragment,
                            null,
                            NavOptions.Builder()
                                .setPopUpTo(findNavController().graph.startDestinationId, true)
                                .build()
                        )
                    }

                    is LoadingViewModel.LoadingEvent.NavigateToErrorFragment -> {
                        requireContext().toast(event.exception?.localizedMessage)
                        // The state is passed as an enum ordinal, so the receiving screen depends
                        // on AppStates keeping its order; reordering the enum changes which state
                        // it shows.
                        navigateSafe(
                            R.id.appStateFragment,
                            bundleOf(
                                "state" to AppStateViewModel.AppStates.ERROR.ordinal,
                                "exception" to event.exception
                            ),
                            defaultAnimations
                        )}

                    else -> {}
                }
            }
        }
    }

    /**
     * Schedules a sync work request if the device token registration has not succeeded yet
     */
    @SuppressLint("EnqueueWork")
    fun checkTokenRegistration() {
        // Retrieve the saved preference for "tokenRegistrationSuccess"
        val isTokenRegistered = sharedPreferences.getBoolean("tokenRegistrationSuccess", false)
        // A missing preference reads as false, so the sync is scheduled on first launch and on
        // every visit until the flag is saved as true. REPLACE under a unique name keeps at most
        // one request queued: each call cancels the pending one and restarts the 5000 ms delay.
        if (!isTokenRegistered) {
            // Create a WorkRequest for the sync worker
            val tokenRegistrationWork =
                OneTimeWorkRequest.Builder(SyncWorker::class.java)
                    .addTag("${BuildConfig.APPLICATION_ID}_checkTokenRegistration")
                    .setInputData(
                        Data.Builder().putInt("worker_request", Constants.WORKER_SEND_METADATA).build()
                    )
                    .setInitialDelay(5000, TimeUnit.MILLISECONDS)
                    .setConstraints(
                        Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
                    )
                    .build()

            // Enqueue the work request
            WorkManager.getInstance(requireContext())
                .beginUniqueWork(
                    "${BuildConfig.APPLICATION_ID}_checkTokenRegistration", // Unique name for the work
                    ExistingWorkPolicy.REPLACE, // Policy for existing work
                    tokenRegistrationWork // The work request to enqueue
                )
                .enqueue()
        }
    }

    override fun onAnimationStart(animation: Animation?) {
        //do nothing
    }

    /**
     * The animation does not change the view's own visibility, so the image is hidden here once
     * the fade-out ends. It can end after the navigation it runs alongside has destroyed the view,
     * and then there is nothing to hide.
     */
    override fun onAnimationEnd(animation: Animation?) {
            if (view != null) binding.pocketImageView.visibility = View.INVISIBLE
    }

    override fun onAnimationRepeat(animation: Animation?) {
        //do nothing
    }

    override fun onResume() {
        super.onResume()
    }

}
