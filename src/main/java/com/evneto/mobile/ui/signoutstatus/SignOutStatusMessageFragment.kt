/*
 * Drives the sign-out status-message step: a fragment hosts a Compose view whose UI reads state
 * from SignOutStatusViewModel and sends user actions back to it as callbacks.
 * SignOutStatusMessageDescription collects the view model's status flow and current values, then
 * passes plain values and method references to SignOutStatusMessageContent. That composable draws
 * the navigation buttons, a collapsible input for a new status and the loaded status list.
 * Navigation never happens inside the composables; the view model emits events that the fragment
 * collects while started and turns into a back-stack pop or a move to the time-returning screen.
 * The selected status is held in the view model as a list index.
 */
package com.evneto.mobile.ui.signoutstatus

import android.os.Bundle
import android.view.View
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.evneto.mobile.R
import com.evneto.mobile.data.local.CustomStatus
import com.evneto.mobile.databinding.FragmentCustomStatusBinding
import com.evneto.mobile.ui.reusablecomponents.ButtonWhiteTextBlueBackground
import com.evneto.mobile.ui.reusablecomponents.NavigationButtons
import com.evneto.mobile.ui.reusablecomponents.SelectedRow
import com.evneto.mobile.ui.reusablecomponents.SignOutTitleContent
import com.evneto.mobile.ui.reusablecomponents.UnselectedRow
import com.evneto.mobile.utils.Resource
import com.evneto.mobile.utils.SentryUtils
import com.evneto.mobile.utils.autoCleared
import com.evneto.mobile.utils.findNavControllerSafely
import com.evneto.mobile.utils.navigateSafe
import com.evneto.mobile.utils.setStatusBarColor
import com.google.android.material.composethemeadapter.MdcTheme
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collect

/**
 * Hosts the status-message Compose UI and carries out navigation events from its view model.
 * Because the Hilt annotation names Fragment explicitly, the class extends
 * Hilt_SignOutStatusMessageFragment, which receives the layout id.
 */
@ExperimentalAnimationApi
@AndroidEntryPoint(Fragment::class)
class SignOutStatusMessageFragment : Hilt_SignOutStatusMessageFragment(R.layout.fragment_custom_status) {

  /**
   * Scoped to this fragment by viewModels(), so the composables and the event observer both work
   * with the same instance, and it outlives configuration changes.
   */
  private val viewModel: SignOutStatusViewModel by viewModels()
  /**
   * Built from the inflated view with FragmentCustomStatusBinding::bind, so it may only be used
   * while the fragment's view exists.
   */
  private val binding by autoCleared(FragmentCustomStatusBinding::bind)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    activity?.setStatusBarColor(null)

    // The Compose content is set once each time the view is created. MdcTheme carries the app's
    // Material Components theme into Compose's MaterialTheme.
    binding.fragmentStatusMessageComposeView.setContent {
      MdcTheme {
        SignOutStatusMessageDescription(signOutStatusViewModel = viewModel)
      }
    }
    // Called after the content is set, on every view creation, so each new view gets its own event
    // collector.
    setupObservers()
  }

  override fun onStart() {
    super.onStart()
    // Records this fragment's class name as a Sentry extra on every start, so reports show which
    // screen was current.
    SentryUtils.setExtra("current.fragment", this::class.simpleName)
  }

  override fun onResume() {
    super.onResume()
    // Hides the add-status panel whenever the typed text is blank, for example after coming back
    // from the next screen with nothing typed. Non-blank text keeps the panel as it was.
    if (viewModel.newCustomStatus.value.isBlank()) {
      viewModel.showAddCustomStatus.value = false
    }
  }

  private fun setupObservers() {
    // Tied to the view lifecycle and paused below STARTED, so navigation events are handled only
    // while the view is visible, and the collection ends with the view.
    viewLifecycleOwner.lifecycleScope.launchWhenStarted {
      viewModel.signOutStatusEvent.collect { event ->
        when(event) {
          is SignOutStatusViewModel.SignOutStatusEvent.OnCancelClick -> {
            // When no nav controller is found the call yields null and the cancel event does
            // nothing.
            findNavControllerSafely()?.popBackStack()
          }
          is SignOutStatusViewModel.SignOutStatusEvent.NavigateToTimeReturning -> navigateSafe(R.id.action_signOutStatusMessageFragment_to_signOutTimeReturningFragment, event.args)
        }
      }
    }
  }
}

/**
 * Connects the view model to the stateless content composable. It reads the current values and
 * passes the view model's methods as callbacks, so SignOutStatusMessageContent never touches the
 * view model itself.
 */
@ExperimentalAnimationApi
@Composable
fun SignOutStatusMessageDescription(signOutStatusViewModel: SignOutStatusViewModel) {

    // Resource.loading() is the initial value, so the first frame shows the spinner before the
    // flow emits anything.
    val uiState = signOutStatusViewModel.customStatuses.collectAsState(Resource.loading()).value

    SignOutStatusMessageContent(
        uiState = uiState,
        showAddCustomStatus = signOutStatusViewModel.showAddCustomStatus.value,
        includeInDefaultList = signOutStatusViewModel.includeInDefaultList.value,
        newCustomStatus = signOutStatusViewModel.newCustomStatus.value,
        selectedStatus = signOutStatusViewModel.selectedStatusIndex.value,
        onAddCustomStatusButtonClick = signOutStatusViewModel::onAddCustomStatusButtonClick,
        onCancelClick = signOutStatusViewModel::onCancelClick,
        updateStatusesOnceLoaded = signOutStatusViewModel::onUpdateLoadedStatuses,
        onCustomStatusChange = signOutStatusViewModel::onUpdateCustomStatusText,
        onIncludeInDefaultListCheckChanged = signOutStatusViewModel::onUpdateIncludeInDefaultListCheckBox,
        goToTimeReturningScreen = signOutStatusViewModel::goToTimeReturningScreen,
        setSelectedStatus = signOutStatusViewModel::setSelectedStatus
    )

}

/**
 * Stateless screen layout: everything it shows comes in through its parameters, and every action
 * goes out through a callback. This lets the preview below drive it with fixed data.
 */
@ExperimentalAnimationApi
@Composable
fun SignOutStatusMessageContent(
    uiState: Resource<List<CustomStatus>>,
    showAddCustomStatus: Boolean, includeInDefaultList: Boolean, newCustomStatus: String,
    selectedStatus: Int,
    onAddCustomStatusButtonClick: () -> Unit,
    onCancelClick: () -> Unit,
    updateStatusesOnceLoaded: (List<CustomStatus>) -> Unit,
    onCustomStatusChange: (String) -> Unit,
    onIncludeInDefaultListCheckChanged: (Boolean) -> Unit,
    goToTimeReturningScreen: (SignOutStatusViewModel.NextScreenFlow, Int) -> Unit,
    setSelectedStatus: (Int) -> Unit
) {

    Surface(modifier = Modifier.fillMaxHeight()) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // SkipButtonNavigation(goToTimeReturningScreen) is evaluated again on every
            // recomposition. The next-button action further down is remembered instead.
            NavigationButtons(
                stringResource(id = R.string.skip),
                true,
                false,
                true,
                stringResource(R.string.cancel),
                SkipButtonNavigation(goToTimeReturningScreen),
                onCancelClick
            )
            // Passed to SignOutTitleContent as the label of its transition.
            val transitionLabel = "Add custom status icon rotate"
            SignOutTitleContent(transitionLabel, stringResource(R.string.status_message), showAddCustomStatus, true, onAddCustomStatusButtonClick)
            // Animates the input panel in and out as showAddCustomStatus flips. This API needs the
            // ExperimentalAnimationApi opt-in, which is why that annotation appears on every
            // composable that reaches this call.
            AnimatedVisibility(showAddCustomStatus) {

                CustomStatusInputContent(
                    includeInDefaultList,
                    newCustomStatus,
                    onCustomStatusChange,
                    onIncludeInDefaultListCheckChanged,
                    // Remembered with goToTimeReturningScreen as its key, so it is rebuilt only
                    // when that function changes.
                    remember(goToTimeReturningScreen) { NextButtonNavigation(goToTimeReturningScreen) }
                )
            }

            // The three Resource states map to a spinner, the list, or nothing. ERROR draws
            // nothing below the header.
            when (uiState.status) {
                Resource.Status.LOADING -> CircularProgressIndicator(
                    color = colorResource(R.color.evnetoBlue), strokeWidth = 3.dp,
                    modifier = Modifier
                        .padding(top = 20.dp)
                        .size(30.dp, 30.dp)
                        .align(alignment = Alignment.CenterHorizontally)
                )

                Resource.Status.SUCCESS -> {
                    // Null data or an empty list draws no list and skips updateStatusesOnceLoaded.
                    // Because that callback runs during composition, it runs again on every
                    // recomposition while the state stays SUCCESS.
                    uiState.data?.let {
                        if (it.isNotEmpty()) {
                            //request to update the list of statuses in the main viewmodel
                            updateStatusesOnceLoaded(it)
                            CustomStatusList(selectedStatus, it, setSelectedStatus)
                        }
                    }
                }
                Resource.Status.ERROR -> {
                }
            }

        }
    }
}

/**
 * Input panel for a new status: a text field, a checkbox for including the status in the default
 * list, a count of characters left, and a next button that only works once some non-blank text is
 * entered.
 */
@Composable
fun CustomStatusInputContent(
    includeInDefaultList: Boolean,
    newCustomStatus: String,
    onCustomStatusChange: (String) -> Unit,
    onIncludeInDefaultListCheckChanged: (Boolean) -> Unit,
    nextButtonClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 25.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Every edit is passed unchanged to onCustomStatusChange, and the field shows only the
        // newCustomStatus it is given back. Typing therefore has no visible effect unless the
        // caller feeds the new value back in.
        OutlinedTextField(
            value = newCustomStatus,
            onValueChange = onCustomStatusChange,
            modifier = Modifier
                .height(100.dp)
                .fillMaxWidth(),
            // Greyed-out hint prompting the user to start typing.
            placeholder = {
                Text(
                    text = stringResource(R.string.start_typing, "..."),
                    color = colorResource(R.color.evnetoGreyPlaceholder)
                )
            },
            keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Sentences),
            colors = TextFieldDefaults.textFieldColors(
                cursorColor = colorResource(R.color.evnetoBlue),
                backgroundColor = Color.Transparent,
                focusedIndicatorColor = colorResource(R.color.evnetoBlue),
                unfocusedIndicatorColor = colorResource(id = R.color.evnetoGreyButton)
            ),
        )
        Row(
            modifier = Modifier.padding(top = 20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Checkbox(
                checked = includeInDefaultList, onCheckedChange = onIncludeInDefaultListCheckChanged,
                colors = CheckboxDefaults.colors(checkedColor = colorResource(id = R.color.evnetoBlue))
            )
            // Tapping the label toggles the checkbox without a ripple
            Text(
                text = stringResource(R.string.include_in_default_list),
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(start = 2.dp)
                    .clickable(interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = { onIncludeInDefaultListCheckChanged(!includeInDefaultList) }),
                style = MaterialTheme.typography.body2
            )
            // The weighted spacer takes up the leftover width, which pushes the character counter
            // to the end of the row.
            Spacer(modifier = Modifier.fillMaxWidth().weight(1f))
            // The remaining count is 100 minus the current length. For example, 37 characters
            // gives 63. Nothing here limits input, so 105 characters shows -5.
            Text(
                text = stringResource(
                    R.string.characters_remaining,
                    100 - newCustomStatus.length
                ),
                modifier = Modifier.align(Alignment.CenterVertically),
                color = Color.Gray, style = MaterialTheme.typography.body2
            )
        }
        // Enabled only for non-blank text. An input of only spaces, such as "   ", leaves the
        // button disabled.
        ButtonWhiteTextBlueBackground(
            buttonText = stringResource(id = R.string.next),
            isEnabled = newCustomStatus.isNotBlank(),
            onClick = nextButtonClick,
            modifier = Modifier
                .align(Alignment.End)
                .padding(vertical = 22.dp)
        )
    }
}

/**
 * Draws the loaded statuses as tappable rows. Each tap reports the row's index, or -1 when the
 * tapped row was already selected.
 */
@Composable
fun CustomStatusList(
    selectedStatusIndex: Int,
    customStatuses: List<CustomStatus>,
    onStatusSelected: (Int) -> Unit
) {
    // LazyColumn composes only the rows currently on screen.
    LazyColumn(
        modifier = Modifier
            .padding(horizontal = 25.dp)
            .fillMaxWidth()
    ) {
        // Selection is tracked by list position, not by status identity. An out-of-range
        // selectedStatusIndex leaves every row unselected.
        items(customStatuses.size) {
            // Only the row whose index equals selectedStatusIndex is drawn selected.
            if (it == selectedStatusIndex) {
                // Tapping the selected row clears the selection
                SelectedRow(
                    customStatuses[it].label,
                    remember(onStatusSelected) { { onStatusSelected(-1) } },
                    false,
                    {}
                )
            } else {
                // The click lambda is remembered with the callback and the row index as keys, so a
                // row keeps the same lambda across recompositions unless one of them changes.
                UnselectedRow(
                    customStatuses[it].label,
                    remember(onStatusSelected, it) { { onStatusSelected(it) } },
                    false,
                    {}
                )
            }
        }
    }
}

/**
 * Renders the content with two fixed statuses, the first one selected (index 0) and the input
 * panel hidden. Every callback does nothing.
 */
@ExperimentalAnimationApi
@Composable
fun SignOutStatusMessagePreview() {
    // The second label is close to 100 characters so that wrapping of long rows can be checked.
    val uiState = Resource.success(
        listOf(
            CustomStatus(
                "1",
                "1",
                false,
                "1",
                "Normal status message",
                "0",
                "1"
            ), CustomStatus(
                "1", "2", false, "2",
                "This text is going to be near 100 characters to see how the layout will look with longer text",
                "1", "1"
            )
        )
    )
    // Wrapped in MdcTheme like the fragment's content, so the preview uses the same Material
    // theme.
    MdcTheme {
        SignOutStatusMessageContent(
            uiState = uiState,
            showAddCustomStatus = false,
            includeInDefaultList = false,
            newCustomStatus = "",
            selectedStatus = 0,
            onAddCustomStatusButtonClick = {},
            onCancelClick = {},
            updateStatusesOnceLoaded = {},
            onCustomStatusChange = {},
            onIncludeInDefaultListCheckChanged = {},
            goToTimeReturningScreen = { _, _ -> },
            setSelectedStatus = {})
    }
}
