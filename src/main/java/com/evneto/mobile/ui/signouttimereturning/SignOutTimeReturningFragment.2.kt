package com.evneto.mobile.ui.signouttimereturning

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.google.android.material.composethemeadapter.MdcTheme
import com.evneto.mobile.R
import com.evneto.mobile.ui.reusablecomponents.NavigationButtons
import com.evneto.mobile.ui.reusablecomponents.SelectedRow
import com.evneto.mobile.ui.reusablecomponents.SignOutTitleContent
import com.evneto.mobile.ui.reusablecomponents.UnselectedRow
import com.evneto.mobile.utils.Resource

@Composable
fun SignOutTimeReturningDescription(
    signOutTimeReturningViewModel: SignOutTimeReturningViewModel
) {
    // Collection starts as loading, and this block runs again on every recomposition, so the
    // button state is set again each time.
    signOutTimeReturningViewModel.userAndCompany.collectAsState(Resource.loading()).value.apply {
        // Only a success result sets the sign-out button state from the company's
        // movement_message_required flag; while loading, nothing is set.
        if (this == Resource.success(data)) {
            data?.company?.let { company ->
                signOutTimeReturningViewModel.setSignOutButtonState(company.movement_message_required)
            }
        }
    }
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
            // The second argument is the negated isEnabled, which here carries
            // signOutMessageRequired.
            NavigationButtons(
                stringResource(id = R.string.sign_out),
                !isEnabled,
                isLoading,
                false,
                stringResource(id = R.string.back),
                onSignOutClick,
                onBackClick
            )
            val timeReturning = stringResource(id = R.string.time_returning)
            SignOutTitleContent(
                "Add custom time returning icon rotate",
                timeReturning,
                displayAllRoundedCorners = false,
                displayTitleRoundedBottom = (times.size <= 5),
                action = onAddCustomTimeClick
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
        // Entries in times are string resource IDs. The first five are plain labels. Index 5
        // onward are format strings filled with customTime and shown with an edit icon.
        items(times.size) { index ->
            if (selectedTimeLabel == null || times[index] != selectedTimeLabel) {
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
                // Tapping the selected row clears the selection by passing null rather than an ID.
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
    MdcTheme {
    }
}
