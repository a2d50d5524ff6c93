/*
 * Shows a screen of questions the user must answer, with sign-in and cancel buttons, drawn in
 * Compose inside a fragment layout. The fragment passes a remoteSelected flag from its arguments
 * to the view model, sets the Compose content and, while started, turns the view model's events
 * into navigation. EmployeeQuestionsDescription reads the view model's flow and values and hands
 * them, along with callbacks, to the stateless EmployeeQuestionsContent, which picks a spinner,
 * the question list or a one-shot effect from the Resource status. The view model keeps the
 * answers: each row reads its answer by the field's pk and reports every change with the whole
 * list and the changed field.
 */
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
import com.evneto.mobile.utils.defaultAnimations
import com.evneto.mobile.utils.navigateSafe
import com.evneto.mobile.utils.setStatusBarColor

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.flow.collect

import androidx.compose.foundation.focusable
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
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evneto.mobile.data.local.MovementField
import com.evneto.mobile.ui.reusablecomponents.NavigationButtons
import com.evneto.mobile.ui.reusablecomponents.YesNoButton
import com.evneto.mobile.utils.Resource

/**
 * Hilt's entry point annotation with an explicit base class lets the viewModels() delegate below
 * get a Hilt-built EmployeeQuestionsViewModel; the layout id passed up is the view that the
 * binding below binds to.
 */
@AndroidEntryPoint(Fragment::class)
class EmployeeQuestionsFragment : Hilt_EmployeeQuestionsFragment(R.layout.fragment_employee_questions) {
    /**
     * Binds to the view the superclass inflates from fragment_employee_questions, so it can only
     * be read once onViewCreated has run.
     */
    private val binding by autoCleared(FragmentEmployeeQuestionsBinding::bind)
    /**
     * Scoped to this fragment, so the same view model and its answers outlive configuration
     * changes of this fragment.
     */
    private val viewModel: EmployeeQuestionsViewModel by viewModels()

    /**
     * The opt-in is needed because setupView composes TextInputListItem, which uses the
     * experimental keyboard controller.
     */
    @ExperimentalComposeUiApi
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing arguments bundle and a missing key both give false. The flag is set before the
        // content and observers are set up.
        viewModel.setRemoteSelected(arguments?.getBoolean("remoteSelected", false) ?: false)
        setupView()
        setupObservers()
    }

    override fun onStart() {
        super.onStart()
        // Sends this screen's class name to SentryUtils under current.fragment on every start, so
        // coming back to this screen sets it again.
        SentryUtils.setExtra("current.fragment", this::class.simpleName)
    }

    private fun setupObservers() {
        // Tied to the view's lifecycle: collection pauses while the view is below STARTED and ends
        // when the view is destroyed, so no navigation runs while the screen is stopped or gone.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.employeeQuestionsEvent.collect() { event ->
                when (event) {
                    is EmployeeQuestionsViewModel.EmployeeQuestionsEvent.NavigateToAppStatus -> {
                        // Popping first takes this screen off the back stack before the app state
                        // screen is pushed, so going back from there skips these questions.
                        if (event.popBackStack) { findNavControllerSafely()?.popBackStack() }
                        // The event's args become the destination's arguments; navigateSafe is
                        // used in place of a direct NavController call.
                        navigateSafe(
                            R.id.appStateFragment,
                            event.args,
                            defaultAnimations
                        )
                    }
                    // Cancel only pops this screen and passes nothing back.
                    EmployeeQuestionsViewModel.EmployeeQuestionsEvent.OnCancel -> findNavControllerSafely()?.popBackStack()
                }
            }
        }
    }

    @ExperimentalComposeUiApi
    private fun setupView() {
        activity?.setStatusBarColor(null)
        with(binding) {
            // The Compose view comes from the XML layout. MdcTheme carries the context's Material
            // Components theme into Compose's MaterialTheme, which the typography below relies on.
            employeeQuestionsComposeView.setContent {
                MdcTheme {
                    EmployeeQuestionsDescription(viewModel)
                }
            }
        }
    }
}

@ExperimentalComposeUiApi
@Composable
fun EmployeeQuestionsDescription(viewModel: EmployeeQuestionsViewModel) {

    // The initial loading value keeps the spinner on screen until the flow emits its first
    // Resource.
    val uiState by viewModel.movementFields.collectAsState(Resource.loading())

    // Plain values and lambdas are passed down, so EmployeeQuestionsContent never sees the view
    // model and the previews can call it with fixed data.
    EmployeeQuestionsContent(
        uiState = uiState,
        isLoading = viewModel.isLoading.value,
        isEnabled = viewModel.signInButtonEnabled.value,
        itemCount = viewModel.itemCount.value,
        onDataLoaded = { list ->
            viewModel.setSignInButtonState(list)
        },
        onListItemValueChanged = { list, question, answer ->
            viewModel.movementFieldValueChanged(list, question, answer)
        },
        listItemValue = { question ->
            viewModel.getAnsweredQuestionValue(question)
        },
        onSignInClick = { list -> viewModel.signIn(list) },
        onCancelClick = { viewModel.onCancelClick() },
        onError = { exception -> viewModel.showError(exception) }
    )
}

/**
 * Stateless: everything it shows comes from its parameters, and every user action goes out through
 * a callback.
 */
@ExperimentalComposeUiApi
@Composable
fun EmployeeQuestionsContent(
    uiState: Resource<List<MovementField>>,
    isLoading: Boolean,
    isEnabled: Boolean,
    itemCount: Int,
    onDataLoaded: (List<MovementField>) -> Unit,
    onListItemValueChanged: (
        movementFields: List<MovementField>,
        questionMovementField: MovementField,
        answer: String
    ) -> Unit,
    listItemValue: (String) -> String,
    onSignInClick: (List<MovementField>) -> Unit,
    onCancelClick: () -> Unit,
    onError: (Exception?) -> Unit,
) {
    Surface(modifier = Modifier.fillMaxHeight()) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Sign-in can be tapped whatever the status; while loading or after an error
            // uiState.data may be null, and then an empty list is sent to onSignInClick.
            NavigationButtons(
                nextButtonTitle = stringResource(R.string.sign_in),
                nextButtonEnabled = isEnabled,
                nextButtonLoading = isLoading,
                cancelButtonTitle = stringResource(R.string.cancel),
                nextButtonClick = { onSignInClick(uiState.data ?: listOf()) },
                cancelButtonClick = { onCancelClick() }
            )

            // The title's singular or plural form follows itemCount from the view model, not the
            // size of the list being shown.
            TitleText(itemCount, modifier = Modifier.align(Alignment.Start))

            when (uiState.status) {
                Resource.Status.LOADING -> {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .padding(top = 20.dp)
                            .size(30.dp)
                            .align(Alignment.CenterHorizontally),
                        color = colorResource(id = R.color.evnetoBlue),
                        strokeWidth = 3.dp
                    )
                }

                Resource.Status.SUCCESS -> {
                    if (!uiState.data.isNullOrEmpty()) {
                        EmployeeQuestionsList(
                            movementFields = uiState.data,
                            onListItemValueChanged = onListItemValueChanged,
                            listItemValue = listItemValue
                        )
                        // Called directly during composition rather than in an effect, so it runs
                        // again on every recomposition of this branch, for example after each
                        // answer change. The receiving code has to handle repeated calls with the
                        // same list.
                        onDataLoaded(uiState.data)
                    } else {
                        // No questions means the screen is left through the cancel path, once per
                        // state rather than on every recomposition.
                        LaunchedEffect(uiState) { onCancelClick() }
                    }
                }

                Resource.Status.ERROR -> {
                    // No error UI is drawn here. The error is only reported, once per state.
                    LaunchedEffect(uiState) { onError(uiState.exception) }
                }

                else -> {}
            }
        }
    }
}

@Composable
fun TitleText(itemCount: Int, modifier: Modifier) {
    // Only counts above one get the plural form: 3 gives the plural title, while 1 and 0 both give
    // the singular one.
    val title = if (itemCount > 1) {
        stringResource(R.string.please_answer_the_following_questions)
    } else {
        stringResource(R.string.please_answer_the_following_question)
    }

    // The caller's modifier comes first, so its alignment applies before the padding added here.
    Text(
        text = title,
        modifier = modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 26.dp),
        color = colorResource(id = R.color.colorPrimary),
        style = MaterialTheme.typography.h5
    )
}

@ExperimentalComposeUiApi
@Composable
fun EmployeeQuestionsList(
    movementFields: List<MovementField>,
    onListItemValueChanged: (
        movementFields: List<MovementField>,
        questionMovementField: MovementField,
        answer: String
    ) -> Unit,
    listItemValue: (String) -> String,
) {
    // The 16dp side padding matches TitleText's, so the questions line up with the title; rows are
    // 24dp apart.
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp)
    ) {
        // fieldType is compared to "yesno" exactly, so any other spelling or case falls into the
        // text branch. Each row gets the whole list so the change callback can pass it on.
        items(movementFields) { movementField ->
            // Yes/no questions are answered with buttons, all others in a text field
            if (movementField.fieldType == "yesno") {
                YesNoListItem(
                    allItems = movementFields,
                    movementField = movementField,
                    onListItemValueChanged = onListItemValueChanged,
                    listItemValue = listItemValue
                )
            } else {
                TextInputListItem(
                    allItems = movementFields,
                    movementField = movementField,
                    onListItemValueChanged = onListItemValueChanged,
                    listItemValue = listItemValue
                )
            }
        }
    }
}

@Composable
fun YesNoListItem(
    allItems: List<MovementField>,
    movementField: MovementField,
    onListItemValueChanged: (
        movementFields: List<MovementField>,
        questionMovementField: MovementField,
        answer: String
    ) -> Unit,
    listItemValue: (String) -> String,
) {
    // Answers are stored as the fixed strings "yes" and "no", whatever the language. Any other
    // stored value, such as the empty string before an answer, leaves both buttons unselected.
    val value = listItemValue(movementField.pk)
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ListItemTitle(movementField)
        // These localized texts are only titles and content descriptions; what gets stored is
        // always the literal "yes" or "no" below.
        val buttonText1 = stringResource(id = R.string.yes)
        val buttonText2 = stringResource(id = R.string.no)

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The two buttons take weight 1 each and the spacer takes 0.1, so the row splits 1 :
            // 0.1 : 1. Each button gets about 47.6% of the width and the gap about 4.8%; the
            // weight decides the width even with fillMaxWidth.
            YesNoButton(
                buttonTitle = buttonText1,
                contentDescription = buttonText1,
                onClick = {
                    onListItemValueChanged(allItems, movementField, "yes")
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .height(50.dp),
                selected = value == "yes"
            )

            Spacer(modifier = Modifier.weight(0.1f))

            YesNoButton(
                buttonTitle = buttonText2,
                contentDescription = buttonText2,
                onClick = {
                    onListItemValueChanged(allItems, movementField, "no")
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .height(50.dp),
                selected = value == "no"
            )
        }
    }
}

@ExperimentalComposeUiApi
@Composable
fun TextInputListItem(
    allItems: List<MovementField>,
    movementField: MovementField,
    onListItemValueChanged: (
        movementFields: List<MovementField>,
        questionMovementField: MovementField,
        answer: String
    ) -> Unit,
    listItemValue: (String) -> String,
) {
    // The field is controlled: it shows only what listItemValue returns. Each keystroke goes to
    // onListItemValueChanged, and the new text appears only once the view model stores it and a
    // recomposition reads it back. If it isn't stored, typing seems to do nothing.
    val value = listItemValue(movementField.pk)
    // May be null when no software keyboard controller is available; the Done handler below then
    // does nothing.
    val keyboardController = LocalSoftwareKeyboardController.current

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ListItemTitle(movementField)


        val textFieldColors = TextFieldDefaults.textFieldColors(
            focusedIndicatorColor = colorResource(id = R.color.evnetoBlue),
            unfocusedIndicatorColor = colorResource(id = R.color.evnetoGreyButton),
            focusedLabelColor = colorResource(id = R.color.evnetoBlue),
            unfocusedLabelColor = colorResource(id = R.color.evnetoGreyButton),
            cursorColor = colorResource(id = R.color.evnetoBlue),
            backgroundColor = Color.Transparent
        )

        val regularFont = FontFamily(Font(R.font.roboto_regular))
        // The field can grow to several lines. The Done action only hides the keyboard and doesn't
        // submit anything.
        OutlinedTextField(
            value = value,
            onValueChange = { answer ->
                onListItemValueChanged(allItems, movementField, answer)
            },
            colors = textFieldColors,
            modifier = Modifier.fillMaxWidth(),
            textStyle = TextStyle(
                fontSize = 17.sp,
                fontFamily = regularFont,
                fontWeight = FontWeight.Normal
            ),
            placeholder = { Text(text = stringResource(R.string.answer)) },
            singleLine = false,
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Sentences,
                imeAction = ImeAction.Done,
            ),
            keyboardActions = KeyboardActions(onDone = {
                keyboardController?.hide()
            }),
        )
    }
}

@Composable
fun ListItemTitle(movementField: MovementField) {
    // Required fields get a trailing asterisk, so a required "Field 1" shows "Field 1 *". Because
    // the space is always added, a field that isn't required shows "Field 1 " with a trailing
    // space.
    Text(
        text = "${movementField.label} ${if (movementField.required) "*" else ""}",
        modifier = Modifier
            .focusable(enabled = false)
            .padding(bottom = 3.dp),
        style = MaterialTheme.typography.body1
    )
}

@ExperimentalComposeUiApi
@Preview
@Composable
fun EmployeeQuestionsPreview() {
    // Two text questions and one yes/no question, so the preview shows both row kinds.
    val resource: Resource<List<MovementField>> = Resource.success(
        listOf(
            MovementField(
                pk = "1",
                fieldType = "text",
                label = "Field 1",
                required = false,
                enabled = true,
                order = 1,
                settings = null,
                value = "",
                createdAt = "",
                updatedAt = ""
            ),
            MovementField(
                pk = "2",
                fieldType = "text",
                label = "Field 2",
                required = false,
                enabled = true,
                order = 2,
                settings = null,
                value = "",
                createdAt = "",
                updatedAt = ""
            ),
            MovementField(
                pk = "3",
                fieldType = "yesno",
                label = "Field 3",
                required = false,
                enabled = true,
                order = 3,
                settings = null,
                value = "",
                createdAt = "",
                updatedAt = ""
            )
        )
    )
    // All callbacks do nothing and listItemValue always returns "", so the text fields stay empty
    // and neither yes/no button is selected. itemCount is fixed at 1, so the singular title shows
    // even with three questions.
    MdcTheme {
        EmployeeQuestionsContent(
            uiState = resource,
            isLoading = false,
            isEnabled = true,
            itemCount = 1,
            onDataLoaded = {},
            onListItemValueChanged = { list, question, answer -> },
            listItemValue = { "" },
            onSignInClick = {},
            onCancelClick = { },
            onError = { })
    }
}

@ExperimentalComposeUiApi
@Preview
@Composable
fun EmployeeQuestionsPreviewDarkMode() {
    val resource: Resource<List<MovementField>> = Resource.success(
        listOf(
            MovementField(
                pk = "1",
                fieldType = "text",
                label = "Field 1",
                required = false,
                enabled = true,
                order = 1,
                settings = null,
                value = "",
                createdAt = "",
                updatedAt = ""
            ),
            MovementField(
                pk = "2",
                fieldType = "text",
                label = "Field 2",
                required = false,
                enabled = true,
                order = 2,
                settings = null,
                value = "",
                createdAt = "",
                updatedAt = ""
            ),
            MovementField(
                pk = "3",
                fieldType = "yesno",
                label = "Field 3",
                required = false,
                enabled = true,
                order = 3,
                settings = null,
                value = "",
                createdAt = "",
                updatedAt = ""
            )
        )
    )
    MdcTheme {
        EmployeeQuestionsContent(
            uiState = resource,
            isLoading = false,
            isEnabled = true,
            itemCount = resource.data!!.size,
            onDataLoaded = {},
            onListItemValueChanged = { list, question, answer -> },
            listItemValue = { "" },
            onSignInClick = {},
            onCancelClick = { },
            onError = { })
    }
}
