/*
 * Shows a screen that collects an email address, hosting Compose UI inside a view-based fragment.
 * The fragment gives its ComposeView content bound to SignUpViewModel. SignUpDescription turns the
 * view model's email, invalid-email and loading LiveData into plain values, and SignUpContent and
 * EmailEditText draw the screen from those values. User input flows back as callbacks into the
 * view model. Navigation runs separately: the fragment collects the view model's signUpEvent flow
 * while its view is started, and it calls resetView on the view model each time it starts.
 */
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
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evneto.mobile.ui.reusablecomponents.ButtonWhiteTextBlueBackground
import com.evneto.mobile.ui.reusablecomponents.ImageEvneToLogo

/**
 * The layout id goes to the superclass constructor, so the fragment inflates fragment_signup
 * itself without an onCreateView override, and the binding below binds to that inflated view.
 */
@AndroidEntryPoint(Fragment::class)
class SignUpFragment : Hilt_SignUpFragment(
    R.layout.fragment_signup,
) {

    /**
     * Scoped to this fragment by viewModels(), so the Compose UI and the event collector share one
     * view model instance.
     */
    val viewModel: SignUpViewModel by viewModels()
    private val binding: FragmentSignupBinding by autoCleared(FragmentSignupBinding::bind)

    /**
     * Called immediately after onCreateView() has returned, but before any saved state has been
     * restored in to the view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The safe call skips this when the fragment is not attached to an activity.
        activity?.setStatusBarColor(null)

        with(binding) {
            // MdcTheme builds a Compose MaterialTheme from the activity's Material Components
            // theme. That theme is where the typography and error colour read in EmailEditText
            // come from.
            fragmentSignUpComposeView.setContent {
                MdcTheme {
                    SignUpDescription(viewModel)
                }
            }
        }

        // Uses the view lifecycle rather than the fragment lifecycle, so collection ends when the
        // view is destroyed, even if the fragment instance is kept on the back stack.
        setupObservers()
    }

    override fun onStart() {
        super.onStart()
        // Records this fragment's simple class name under the "current.fragment" key each time the
        // fragment becomes visible.
        SentryUtils.setExtra("current.fragment", this::class.simpleName)
        // Runs on every start, including a return to this screen from the back stack, not only on
        // first creation.
        viewModel.resetView()
    }

    private fun setupObservers() {
        // launchWhenStarted pauses the coroutine while the view is below STARTED, so an event is
        // only acted on while the screen is visible.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.signUpEvent.collect { event ->
                when (event) {
                    is SignUpViewModel.SignUpEvent.NavigateToAppStatus -> {
                        // Sends the event's args to the appStateFragment destination with the
                        // shared default transition animations.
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

@Composable
fun SignUpDescription(signUpViewModel: SignUpViewModel) {
    // The values passed to observeAsState are used until each LiveData first emits: an empty
    // email, not invalid, and not loading.
    val email by signUpViewModel.emailLiveData.observeAsState("")
    val invalidEmail by signUpViewModel.invalidEmailLiveData.observeAsState(false)
    val isLoading by signUpViewModel.isLoadingLiveData.observeAsState(false)

    // SignUpContent only receives values and lambdas. This keeps it independent of the view model,
    // which is what lets SignUpPreview render it with fixed values.
    SignUpContent(email = email,
        emailInvalid = invalidEmail,
        isLoading = isLoading,
        onEmailChange = {signUpViewModel.onEmailChange(it)},
        onSendEmailClick = {signUpViewModel.onSendClick()},
        onCancelButtonClick = { signUpViewModel.onCancelButtonClick()})
}

@Composable
fun SignUpContent(email: String,
                  emailInvalid: Boolean,
                  isLoading: Boolean,
                  onEmailChange: (String) -> Unit,
                  onSendEmailClick: () -> Unit,
                  onCancelButtonClick: () -> Unit
){
    Surface (
        modifier = Modifier.fillMaxHeight()
        ) {
        Column(
            modifier = Modifier,
            horizontalAlignment = Alignment.CenterHorizontally) {
            ImageEvneToLogo()
            Text(text = stringResource(R.string.enter_your_email_address),
                modifier = Modifier.padding(start = 35.dp, top = 25.dp, end = 35.dp),
                fontSize = 22.sp,
                fontWeight = FontWeight.Light,
                textAlign = TextAlign.Center
            )

            Column(
                modifier = Modifier.padding(start = 50.dp, top = 25.dp, end = 50.dp),
                horizontalAlignment = Alignment.Start
            ) {
                EmailEditText(email = email,
                    emailInvalid = emailInvalid,
                    onEmailChange,
                    onImeActionDone = onSendEmailClick,
                    onCancelButtonClick)

                // While loading, a spinner takes the button's place. The keyboard Done action in
                // EmailEditText is still wired to onSendEmailClick either way.
                if (isLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .padding(top = 20.dp)
                            .size(30.dp, 30.dp)
                            .align(alignment = Alignment.CenterHorizontally),
                        color = colorResource(id = R.color.evnetoBlue),
                        strokeWidth = 3.dp,
                    )
                } else {
                    // Always enabled. Whether the email is valid is signalled only through the
                    // error state and text, not by disabling the button.
                    ButtonWhiteTextBlueBackground(
                        buttonText = stringResource(id = R.string.log_in),
                        isEnabled = true,
                        onClick = onSendEmailClick,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 15.dp)
                            .align(Alignment.CenterHorizontally)
                    )
                }
            }
        }
    }
}

@Composable
fun EmailEditText(email: String,
                  emailInvalid: Boolean,
                  onEmailChange: (String) -> Unit,
                  onImeActionDone: () -> Unit,
                  onCancelButtonClick: () -> Unit){
    // remember keeps one FocusRequester across recompositions, so the modifier and the
    // LaunchedEffect below refer to the same instance.
    val focusRequester = remember { FocusRequester() }
    // Background is transparent, and the focused indicator, label and cursor all use the app's
    // blue. Unfocused and error colours keep the library defaults.
    val colors = TextFieldDefaults.textFieldColors(backgroundColor = Color.Transparent, focusedIndicatorColor = colorResource(R.color.evnetoBlue),
            focusedLabelColor = colorResource(R.color.evnetoBlue),
            cursorColor = colorResource(R.color.evnetoBlue))

    // The trailing clear button appears only when the email is not blank. For example, "" or "   "
    // shows no icon, while "a" shows it.
    OutlinedTextField(
        value = email,
        onValueChange = onEmailChange,
        singleLine = true,
        textStyle = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Normal),
        label = { Text(text = stringResource(R.string.email)) },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(
            onDone = { onImeActionDone() }
        ),
        trailingIcon = {
            if (email.isNotBlank()) IconButton(onClick = onCancelButtonClick ,) {
                // contentDescription gives screen readers a label for the clear button, since the
                // icon has no text.
                Icon(
                    painter = painterResource(R.drawable.ic_cancel_grey),
                    contentDescription = stringResource(
                        id = R.string.clear_email_text_field,
                    ),
                )
            }
        },
        colors =  colors,
        isError = emailInvalid,
        modifier = Modifier
            .focusRequester(focusRequester)
            .fillMaxWidth()
    )

        // Derives an error-coloured caption style from the current MaterialTheme.
        val textStyle = MaterialTheme.typography.caption.copy(color = MaterialTheme.colors.error)
        // Always composed. It shows an empty string when the email is valid and the invalid_email
        // message when emailInvalid is true.
        Text(
            text = if (emailInvalid) stringResource(R.string.invalid_email) else "",
            textAlign = TextAlign.Start,
            style = textStyle
        )

    //required to get focus on keyboard
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) runs once when EmailEditText enters composition, not on later
        // recompositions. By then the focusRequester modifier is attached, so focus moves to the
        // field each time the screen is shown.
        focusRequester.requestFocus()
    }
}

@Preview
@Composable
fun SignUpPreview(){
    // Renders the empty, valid, not-loading state. That hides the clear icon, the error text and
    // the spinner, and shows the button.
    var email = ""
    MdcTheme {
        SignUpContent(email = email,
            emailInvalid = false,
            isLoading = false,
            onEmailChange = { email = it },
            onSendEmailClick = {},
            onCancelButtonClick = {})
    }
}
