package com.evneto.mobile.ui.signouttimereturning

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.composethemeadapter.MdcTheme
import com.evneto.mobile.R
import com.evneto.mobile.databinding.FragmentTimeReturningBinding
import com.evneto.mobile.utils.SentryUtils
import com.evneto.mobile.utils.autoCleared
import com.evneto.mobile.utils.defaultAnimations
import com.evneto.mobile.utils.findNavControllerSafely
import com.evneto.mobile.utils.formatDateAndTimes
import com.evneto.mobile.utils.navigateSafe
import com.evneto.mobile.utils.setStatusBarColor
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import com.wdullaer.materialdatetimepicker.time.Timepoint
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collect
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

@AndroidEntryPoint
class SignOutTimeReturningFragment : Fragment(R.layout.fragment_time_returning),
    TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {
    private val viewModel: SignOutTimeReturningViewModel by viewModels()
    private val binding: FragmentTimeReturningBinding by autoCleared { FragmentTimeReturningBinding.bind(it) }

    private lateinit var timePickerDialog: TimePickerDialog
    private lateinit var datePickerDialog: DatePickerDialog

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setStatusBarColor(null)

        viewModel.checkCustomStatusValue(arguments)
        binding.fragmentTimeReturningComposeView.setContent {
            MdcTheme {
                SignOutTimeReturningDescription(viewModel = viewModel)
            }
        }
        setupObservers()
    }

    override fun onStart() {
        super.onStart()
        SentryUtils.setExtra("current.fragment", this::class.simpleName)
    }

    private fun setupObservers(){
        // Collection pauses while the view is below STARTED, so events are not handled while the
        // screen is stopped.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.signOutTimeReturningEvent.collect { event ->
                when (event) {
                    is SignOutTimeReturningViewModel.SignOutTimeReturningEvent.ShowDateTimePickers -> {
                        showDateTimePickers()
                    }
                    is SignOutTimeReturningViewModel.SignOutTimeReturningEvent.OnBackClick -> {
                        findNavControllerSafely()?.popBackStack()
                    }
                    is SignOutTimeReturningViewModel.SignOutTimeReturningEvent.NavigateToAppStatus -> {
                        // The two pops remove this screen and the one beneath it before moving to
                        // the app state screen.
                        if(event.popBackStack){
                            findNavControllerSafely()?.popBackStack()
                            findNavControllerSafely()?.popBackStack()
                        }
                        navigateSafe(R.id.appStateFragment, event.args, defaultAnimations)
                    }
                    else -> {}
                }
            }
        }
    }

    fun showDateTimePickers() {
        val calendar = Calendar.getInstance()

        timePickerDialog = TimePickerDialog.newInstance(
            this,
            calendar.get(Calendar.HOUR_OF_DAY),
            calendar.get(Calendar.MINUTE),
            false
        )

        datePickerDialog = DatePickerDialog.newInstance(
            this,
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )

        // Any other night-mode value leaves the picker library's default theme.
        when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> {
                timePickerDialog.setThemeDark(true)
                datePickerDialog.setThemeDark(true)
            }
            Configuration.UI_MODE_NIGHT_NO -> {
                timePickerDialog.setThemeDark(false)
                datePickerDialog.setThemeDark(false)
            }
        }

        // Days before today cannot be picked.
        datePickerDialog.minDate = calendar
        // Only the date dialog is shown here. The time dialog opens from onDateSet, so both
        // lateinit dialogs exist by then.
        datePickerDialog.show(childFragmentManager, "DatePickerDialog")
    }

    override fun onTimeSet(view: TimePickerDialog?, hourOfDay: Int, minute: Int, second: Int) {
        val timeStr = formatDateAndTimes(
            "${hourOfDay}:${minute}",
            SimpleDateFormat("HH:mm", Locale.getDefault()), SimpleDateFormat("h:mm a", Locale.getDefault()))
        viewModel.onUpdateCustomTimeText(timeStr.lowercase(), true)
    }

    override fun onDateSet(view: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // monthOfYear is zero-based, so 0 becomes month 1. Month and day are not zero-padded,
        // which "yyyy-MM-dd" still parses.
        val dateStr = "${year}-${monthOfYear + 1}-$dayOfMonth"
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        viewModel.customDate = dateFormat.parse(dateStr) as Date

        // The chosen date has already started (today), so earlier times are not selectable
        if ((System.currentTimeMillis()) > viewModel.customDate!!.time) {
            timePickerDialog.setMinTime(
                Timepoint(
                    Calendar.getInstance().get(Calendar.HOUR_OF_DAY),
                    Calendar.getInstance().get(Calendar.MINUTE)
                )
            )
        } else {
            viewModel.onUpdateCustomTimeText(formatDateAndTimes(dateStr, dateFormat,
                SimpleDateFormat("MMM d, ", Locale.getDefault())), false)
        }

        timePickerDialog.show(childFragmentManager, "TimePickerDialog")
    }

}
