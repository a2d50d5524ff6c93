package com.evneto.mobile.ui.employeequestions

import android.os.Bundle
import android.view.View

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import com.google.android.material.composethemeadapter.MdcTheme
import com.evneto.mobile.R
import com.evneto.mobile.databinding.FragmentEmployeeQuestionsBinding
import com.evneto.mobile.utils.SentryUtils
import com.evneto.mobile.utils.autoCleared
import com.evneto.mobile.utils.findNavControllerSafely
import com.evneto.mobile.utils.getDefaultAnimations
import com.evneto.mobile.utils.navigateSafe
import com.evneto.mobile.utils.setStatusBarColor

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.flow.collect

@AndroidEntryPoint
class EmployeeQuestionsFragment : Fragment(R.layout.fragment_employee_questions) {
    private val binding by autoCleared(FragmentEmployeeQuestionsBinding::bind)
    private val viewModel: EmployeeQuestionsViewModel by viewModels()

    @ExperimentalComposeUiApi
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing arguments bundle or key yields false, so the view model always gets a flag
        // before the view and observers read it.
        viewModel.remoteSelected = arguments?.getBoolean("remoteSelected", false) ?: false
        setupView()
        setupObservers()
    }

    override fun onStart() {
        super.onStart()
        // Tags later error reports with this fragment's class name each time it starts.
        SentryUtils.setExtra("current.fragment", this::class.simpleName)
    }

    private fun setupObservers() {
        // Collection is tied to the view lifecycle and suspends while stopped, so navigation only
        // runs while this view is started.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.employeeQuestionsEvent.collect() { event ->
                when (event) {
                    is EmployeeQuestionsViewModel.EmployeeQuestionsEvent.NavigateToAppStatus -> {
                        // When asked, this screen is popped first, so it is not left beneath app
                        // status.
                        if (event.popBackStack) { findNavControllerSafely()?.popBackStack() }
                        navigateSafe(
                            R.id.appStateFragment,
                            event.args,
                            getDefaultAnimations()
                        )
                    }
                    EmployeeQuestionsViewModel.EmployeeQuestionsEvent.OnCancel -> findNavControllerSafely()?.popBackStack()
                }
            }
        }
    }

    @ExperimentalComposeUiApi
    private fun setupView() {
        activity?.setStatusBarColor(null)
        with(binding) {
            employeeQuestionsComposeView.setContent {
                MdcTheme {
                    EmployeeQuestionsDescription(viewModel)
                }
            }
        }
    }
}
