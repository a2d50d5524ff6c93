/*
 * Shows a sign-out screen where the user picks when they will return, either from listed times or
 * from a custom date and time, with a Compose UI backed by a view model. The fragment sets up the
 * content and then collects one-off events from the view model to open the pickers, go back, or
 * move on to the app status screen. The date dialog opens first. Its callback stores the parsed
 * day in the view model and then opens the time dialog. The time callback formats the chosen time
 * and passes the text back to the view model. The composables read view model state and hand its
 * callbacks down to the title, the navigation buttons and the list rows.
 */
package com.evneto.mobile.ui.signouttimereturning

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.evneto.mobile.R
import com.evneto.mobile.databinding.FragmentTimeReturningBinding
import com.evneto.mobile.ui.reusablecomponents.NavigationButtons
import com.evneto.mobile.ui.reusablecomponents.SelectedRow
import com.evneto.mobile.ui.reusablecomponents.SignOutTitleContent
import com.evneto.mobile.ui.reusablecomponents.UnselectedRow
import com.evneto.mobile.utils.Resource
import com.evneto.mobile.utils.SentryUtils
import com.evneto.mobile.utils.autoCleared
import com.evneto.mobile.utils.defaultAnimations
import com.evneto.mobile.utils.findNavControllerSafely
import com.evneto.mobile.utils.formatDateAndTimes
import com.evneto.mobile.utils.navigateSafe
import com.evneto.mobile.utils.setStatusBarColor
import com.google.android.material.composethemeadapter.MdcTheme
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import com.wdullaer.materialdatetimepicker.time.Timepoint
import dagger.hilt.android.AndroidEntryPoint
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.collect

@AndroidEntryPoint(Fragment::class)
class SignOutTimeReturningFragment : Hilt_SignOutTimeReturningFragment(R.layout.fragment_time_returning),
    TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {
    private val viewModel: SignOutTimeReturningViewModel by viewModels()
    private val binding: FragmentTimeReturningBinding by autoCleared { FragmentTimeReturningBinding.bind(it) }

    /**
     * Both pickers are created in showDateTimePickers. onDateSet reads timePickerDialog, so it
     * relies on showDateTimePickers having run earlier on this same fragment instance.
     */
    private lateinit var timePickerDialog: TimePickerDialog
    private lateinit var datePickerDialog: DatePickerDialog

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setStatusBarColor(null)

        // The view model reads the fragment arguments before the Compose content is set and before
        // events are collected.
        viewModel.checkCustomStatusValue(arguments)
        binding.fragmentTimeReturningComposeView.setContent {
            MdcTheme {
                SignOutTimeReturningDescription(signOutTimeReturningViewModel = viewModel)
            }
        }
        setupObservers()
    }

    override fun onStart() {
        super.onStart()
        SentryUtils.setExtra("current.fragment", this::class.simpleName)
    }

    private fun setupObservers(){
        // Collection is tied to the view's lifecycle, so events are handled only while the view is
        // at least started.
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
                        // When asked, two back-stack entries are removed before navigating, so the
                        // new screen replaces them rather than sitting above them.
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
        // Holds the current moment, which gives the pickers their initial values and the earliest
        // selectable day.
        val calendar = Calendar.getInstance()

        // The false argument puts the time picker in 12-hour mode, which matches the "h:mm a"
        // output used in onTimeSet.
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

        // Only the explicit night and day modes set the theme. Any other night-mode value leaves
        // the library's default theme in place.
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

        // Days before today cannot be chosen. Only the date dialog opens here, and the time dialog
        // follows from onDateSet.
        datePickerDialog.minDate = calendar
        datePickerDialog.show(childFragmentManager, "DatePickerDialog")
    }

    override fun onTimeSet(view: TimePickerDialog?, hourOfDay: Int, minute: Int, second: Int) {
        // The input is built without padding, for example hour 14 and minute 5 give "14:5". It is
        // handed over together with the "HH:mm" and "h:mm a" patterns.
        val timeStr = formatDateAndTimes(
            "${hourOfDay}:${minute}",
            SimpleDateFormat("HH:mm", Locale.getDefault()), SimpleDateFormat("h:mm a", Locale.getDefault()))
        // The result is lowercased, so any AM/PM marker reaches the view model in lower case.
        viewModel.onUpdateCustomTimeText(timeStr.lowercase(), true)
    }

    override fun onDateSet(view: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // The picker's month starts at zero, like Calendar.MONTH, so a month index of 0 becomes
        // "1". The day and month stay unpadded.
        val dateStr = "${year}-${monthOfYear + 1}-$dayOfMonth"
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // Parsing a date with no time yields midnight at the start of the chosen day in the
        // default time zone. Because minDate is today, the check below is true only when today is
        // chosen.
        viewModel.customDate = dateFormat.parse(dateStr) as Date

        // The chosen date has already started (today), so earlier times are not selectable
        if ((System.currentTimeMillis()) > viewModel.customDate!!.time) {
            // For today, the time picker's minimum becomes the current hour and minute, so times
            // that have already passed are blocked.
            timePickerDialog.setMinTime(
                Timepoint(
                    Calendar.getInstance().get(Calendar.HOUR_OF_DAY),
                    Calendar.getInstance().get(Calendar.MINUTE)
                )
            )
        } else {
            // For a later day, the date text is sent with the "MMM d, " pattern, whose trailing
            // comma and space leave room for a time to follow. When today is chosen, no date text
            // is sent here.
            viewModel.onUpdateCustomTimeText(formatDateAndTimes(dateStr, dateFormat,
                SimpleDateFormat("MMM d, ", Locale.getDefault())), false)
        }

        // The time dialog is shown only after its minimum has been set, so the limit applies as
        // soon as it appears.
        timePickerDialog.show(childFragmentManager, "TimePickerDialog")
    }

}

@Composable
fun SignOutTimeReturningDescription(
    signOutTimeReturningViewModel: SignOutTimeReturningViewModel
) {
    // Collection starts as loading, and this block runs again on every recomposition; the button
    // state is set once for each value of the company's flag.
    signOutTimeReturningViewModel.userAndCompany.collectAsState(Resource.loading()).value.apply {
        if (this == Resource.success(data)) {
            // A success with no company skips the button update. The effect key means it reruns
            // only when movement_message_required changes.
            data?.company?.let { company ->
                LaunchedEffect(company.movement_message_required) {
                    signOutTimeReturningViewModel.setSignOutButtonState(company.movement_message_required)
                }
            }
        }
    }
    // signOutMessageRequired is what fills the isEnabled parameter of the content.
    SignOutTimeReturningContent(
        signOutTimeReturningViewModel.times,
        signOutTimeReturningViewModel.newCustomTime.value,
        signOutTimeReturningViewModel.selectedTimeLabel.value,
        signOutTimeReturningViewModel.signOutMessageRequired.value,
        signOutTimeReturningViewModel.isLoading.value,
        signOutTimeReturningViewModel::setSelectedTime,
        signOutTimeReturningViewModel::onBackClick,
        signOutTimeReturningViewModel::signOut,
        signOutTimeReturningViewModel::onAddCustomTimeButtonClick
    )
}

@Composable
fun SignOutTimeReturningContent(
    times: List<Int>,
    newCustomTime: String,
    selectedTimeLabel: Int?,
    isEnabled: Boolean,
    isLoading: Boolean,
    setSelectedTime: (selectedTimeIndex: Int?) -> Unit,
    onBackClick: () -> Unit,
    onSignOutClick: () -> Unit,
    onAddCustomTimeClick: () -> Unit
) {
    Surface(
        modifier = Modifier.fillMaxHeight()
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // isEnabled holds signOutMessageRequired here, and its negation is what the navigation
            // buttons receive.
            NavigationButtons(
                stringResource(id = R.string.sign_out),
                !isEnabled,
                isLoading,
                true,
                stringResource(id = R.string.back),
                onSignOutClick,
                onBackClick
            )
            val timeReturning = stringResource(id = R.string.time_returning)
            // The add button appears only while the list has at most five entries. With the five
            // fixed times it shows, and once a sixth, custom entry exists it is hidden.
            SignOutTitleContent(
                "Add custom time returning icon rotate",
                timeReturning,
                showEditArea = false,
                showAddButton = (times.size <= 5),
                onEditAreaButtonClick = onAddCustomTimeClick
            )
            TimesReturningList(
                times,
                newCustomTime,
                selectedTimeLabel,
                setSelectedTime,
                onAddCustomTimeClick
            )
        }
    }
}

@Composable
fun TimesReturningList(
    times: List<Int>,
    customTime: String,
    selectedTimeLabel: Int?,
    setSelectedTime: (selectedTimeIndex: Int?) -> Unit,
    onEditIconClick: () -> Unit
) {
    LazyColumn(
        modifier = Modifier
            .padding(horizontal = 25.dp)
            .fillMaxWidth()
    ) {
        // Rows compare the string resource id in times[index] with selectedTimeLabel, so the
        // selection is an id, not a position. Tapping an unselected row selects its id, and
        // tapping the selected row clears it to null.
        items(times.size) { index ->
            if (selectedTimeLabel == null || times[index] != selectedTimeLabel) {
                // Entries below index 5 are plain strings. From index 5 on, the resource is a
                // format string filled with customTime, and the row is flagged to show the edit
                // icon.
                val timeReturning =
                    if (index < 5) stringResource(times[index]) else stringResource(
                        times[index],
                        customTime
                    )
                UnselectedRow(
                    timeReturning,
                    { setSelectedTime(times[index]) },
                    index >= 5,
                    onEditIconClick
                )
            } else {
                val timeReturning =
                    if (index < 5) stringResource(times[index]) else stringResource(
                        times[index],
                        customTime
                    )
                // Builds the label the same way as the unselected branch, so a row keeps its text
                // when its selection state changes.
                SelectedRow(
                    timeReturning,
                    { setSelectedTime(null) },
                    index >= 5,
                    onEditIconClick
                )
            }
        }
    }
}

@Preview
@Composable
fun SignOutTimeReturningPreview() {
    // The preview renders only the empty theme, with no screen content.
    MdcTheme {
    }
}
