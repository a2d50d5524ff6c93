/*
 * Shows a full-screen status screen for one AppStates value and turns the view model's one-shot
 * events into navigation, browser and beacon actions. AppStateFragment passes its arguments to
 * AppStateViewModel, hosts AppStateDescription in a ComposeView and collects appStateEvent while
 * its view is started. AppStateDescription observes the current state and, per branch, colours the
 * status bar once the animation flag is true, may install a BackHandler, and draws AppStateContent
 * with a body composable. Some branches also start a one-shot view model call, such as a delayed
 * pop or a navigation request, keyed on Unit. AppStateContent draws the coloured bubble and fades
 * the header and body in on the same animation flag.
 */
package com.evneto.mobile.ui.state

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.google.android.material.composethemeadapter.MdcTheme
import com.evneto.mobile.R
import com.evneto.mobile.core.Constants
import com.evneto.mobile.databinding.FragmentAppStateBinding
import com.evneto.mobile.utils.autoCleared
import com.evneto.mobile.utils.findNavControllerSafely
import com.evneto.mobile.utils.defaultAnimations
import com.evneto.mobile.utils.isOnBackStack
import com.evneto.mobile.utils.navigateSafe
import com.evneto.mobile.utils.setStatusBarColor
import com.evneto.mobile.utils.SentryUtils
import com.evneto.mobile.ui.MainActivity
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collect
import android.icu.util.Calendar
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import com.google.accompanist.systemuicontroller.SystemUiController
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.evneto.mobile.ui.reusablecomponents.BubbleShape
import com.evneto.mobile.ui.reusablecomponents.ButtonBlueTextTransparentBackground
import com.evneto.mobile.ui.reusablecomponents.ButtonWhiteTextBlueBackground
import com.evneto.mobile.utils.formatDateToPattern

/**
 * Hilt entry point; the layout id given to the base constructor is inflated as this fragment's
 * view, which the binding below binds to.
 */
@AndroidEntryPoint(Fragment::class)
class AppStateFragment : Hilt_AppStateFragment(R.layout.fragment_app_state) {

    /**
     * Scoped to this fragment by viewModels(), so the same instance is shared by the event
     * collector and the composable tree and survives configuration changes.
     */
    val viewModel: AppStateViewModel by viewModels()
    /**
     * Created from the fragment's root view through the autoCleared delegate rather than inflated
     * here, because the base constructor already inflated the layout.
     */
    private val binding: FragmentAppStateBinding by autoCleared { FragmentAppStateBinding.bind(it) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the composable sets its own status bar colour, which only happens once the
        // animation flag turns true.
        activity?.setStatusBarColor(null)
        // The fragment arguments choose which state the view model publishes; AppStateDescription
        // draws nothing until that LiveData has a value.
        viewModel.showUIForAppState(arguments)
        binding.fragmentAppStateComposeView.setContent {
            // MdcTheme maps the activity's Material Components theme into Compose, so
            // MaterialTheme.colors.isLight inside AppStateDescription follows the view theme.
            MdcTheme {
                AppStateDescription(viewModel, requireActivity())
            }
        }
        setupObservers()
    }


    override fun onStart() {
        super.onStart()
        // Records this fragment's simple class name under "current.fragment" each time it becomes
        // visible, so the latest visible screen is attached to later reports.
        SentryUtils.setExtra("current.fragment", this::class.simpleName)
    }

    private fun setupObservers() {
        // Tied to the view lifecycle: collection is suspended below STARTED and cancelled when the
        // view is destroyed, so navigation is never attempted on a detached view.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel
                .appStateEvent
                .collect { event ->
                    when (event) {
                        is AppStateViewModel.AppStateEvent.PopBackstack -> {
                            // inclusive is false, so swipedInOutFragment stays on the stack as the
                            // new top and everything above it, including this screen, is removed.
                            findNavControllerSafely()?.popBackStack(R.id.swipedInOutFragment, false)
                        }
                        AppStateViewModel.AppStateEvent.NavigateToCodeFragment -> {
                            findNavControllerSafely()?.apply {
                                // This screen is removed first, so codeFragment replaces it
                                // instead of stacking on top of it.
                                popBackStack()

                                // Skips the navigation when codeFragment is already on the back
                                // stack, which avoids a second copy after the pop.
                                if (!isOnBackStack(R.id.codeFragment)) {
                                    navigateSafe(
                                        R.id.codeFragment,
                                        null,
                                        navOptions = defaultAnimations
                                    )
                                }
                            }
                        }
                        AppStateViewModel.AppStateEvent.NavigateToStartDestination -> {
                            findNavControllerSafely()?.popBackStack()

                            // popUpTo the start destination with inclusive true removes the old
                            // start entry and everything above it, leaving one fresh start
                            // destination as the only entry.
                            navigateSafe(
                                findNavController().graph.startDestinationId,
                                null,
                                navOptions = NavOptions
                                    .Builder()
                                    .setPopUpTo(findNavController().graph.startDestinationId, true)
                                    .build()
                            )
                        }
                        // Assumes the host activity is MainActivity; any other host makes this
                        // cast throw ClassCastException.
                        AppStateViewModel.AppStateEvent.StopBeaconService -> {
                            (activity as MainActivity).stopBeaconMonitoring()
                        }
                        is AppStateViewModel.AppStateEvent.OpenBrowser -> {
                            // The URL from the event is handed to any app that handles ACTION_VIEW
                            // for it, normally a browser.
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

/**
 * Chooses one screen layout per AppStates value and recomposes when appStateLiveData or the
 * animation flag change. Leaving a branch disposes its BackHandler and cancels any of its
 * LaunchedEffects that are still running.
 */
@Composable
fun AppStateDescription(
    appStateViewModel: AppStateViewModel,
    activity: FragmentActivity
) {
    val appState = appStateViewModel.appStateLiveData.observeAsState()
    // These four values are read straight from the view model during composition and are used only
    // by the CONFIRM, LOCATION_UPDATED and QR_UPDATE_LOCATION branches.
    val isSignIn = appStateViewModel.isUserSignedIn.value
    val locationName = appStateViewModel.userLocation.value
    val companyName = appStateViewModel.companyName.value
    val newLocationName = appStateViewModel.newLocation.value
    // Defaults to false, so the content starts transparent and the status bar keeps its colour
    // until the LiveData emits true.
    val animationState = appStateViewModel.animationVisibleStateLiveData.observeAsState(false).value
    val systemUiController: SystemUiController = rememberSystemUiController()
    val isLightTheme = MaterialTheme.colors.isLight
    // The dispatcher that every BackHandler below registers on; branches without a BackHandler
    // keep the normal back behaviour.
    val backDispatcher = activity.onBackPressedDispatcher

    // A state change switches branches; effects keyed on Unit restart only when their branch is
    // entered again.
    when(appState.value) {
        AppStateViewModel.AppStates.NO_INTERNET -> {

            // The status bar is recoloured only once the bubble animation is visible, so both
            // change together; darkIcons follows the theme's light flag.
            if(animationState) { systemUiController.setStatusBarColor(
                color = colorResource(R.color.evnetoGreyButton),
                darkIcons = isLightTheme
            )}

            // Back closes this activity and any below it in the task with the same affinity,
            // because the app cannot proceed without a connection.
            BackHandler(backDispatcher) { activity.finishAffinity() }

            AppStateContent(
                headerText = stringResource(R.string.internet_connection_not_found),
                icon = painterResource(R.drawable.ic_portable_wifi_off_white),
                greenBubble = false,
                animationVisibleState = animationState,
                content = { DefaultBodyText(stringResource(R.string.requires_internet_try_again)) }
            )

        }

        // No BackHandler here, so back reaches the fragment and navigation as usual.
        AppStateViewModel.AppStates.ERROR -> {

            if(animationState) { systemUiController.setStatusBarColor(
                color = colorResource(R.color.evnetoGreyButton),
                darkIcons = isLightTheme
            )}

            // An empty header is skipped by AppStateContent, so the icon and body carry the message.
            AppStateContent(
                headerText = "",
                icon = painterResource(R.drawable.ic_generic_error_white),
                greenBubble = false,
                animationVisibleState = animationState,
                content = { DefaultBodyText(stringResource(R.string.generic_error)) }
            )

        }

        AppStateViewModel.AppStates.EMAIL_SENT -> {

            if(animationState) { systemUiController.setStatusBarColor(
                color = colorResource(R.color.evnetoGreenButton),
                darkIcons = isLightTheme
            )}

            // An empty handler consumes back presses, so the user cannot leave while the view
            // model moves on to codeFragment.
            BackHandler(backDispatcher) {}

            AppStateContent(
                headerText = stringResource(R.string.email_sent),
                icon = painterResource(R.drawable.ic_baseline_check_circle_outline_24),
                greenBubble = true,
                animationVisibleState = animationState,
                content = { DefaultBodyText(stringResource(R.string.please_click_the_confirmation)) }
            )

            // Keyed on Unit, so a recomposition (the animation turning visible) does not navigate again.
            LaunchedEffect(Unit) { appStateViewModel.navigateToCodeFragment() }

        }

        AppStateViewModel.AppStates.AUTH_SUCCESS -> {

            if(animationState) { systemUiController.setStatusBarColor(
                color = colorResource(R.color.evnetoGreenButton),
                darkIcons = isLightTheme
            )}

            BackHandler(backDispatcher) {}

            AppStateContent(
                headerText = stringResource(R.string.success),
                icon = painterResource(R.drawable.ic_baseline_check_circle_outline_24),
                greenBubble = true,
                animationVisibleState = animationState,
                content = { DefaultBodyText(stringResource(R.string.you_are_now_authenticated)) }
            )

            // The success screen is composed, then the view model is asked at once to return to
            // the start destination.
            LaunchedEffect(Unit) { appStateViewModel.navigateToStartDestination() }

        }

        AppStateViewModel.AppStates.CONFIRM -> {

            if(animationState) {
                // Uses the same colour choice as greenBubble below: green when signed in, grey
                // when signed out.
                val bubbleColor = if(isSignIn) {
                    colorResource(R.color.evnetoGreenButton)
                } else {
                    colorResource(R.color.evnetoGreyButton)
                }

                systemUiController.setStatusBarColor(
                    color = bubbleColor,
                    darkIcons = isLightTheme
                )
            }

            BackHandler(backDispatcher) {}

            // For location "Lobby" and company "North Wing" the body is "Lobby\nNorth Wing\n\n",
            // so ConfirmBodyText shows both names, a blank line and then the current date and
            // time.
            AppStateContent(
                headerText = stringResource(if(isSignIn) R.string.signed_in else R.string.signed_out),
                icon = painterResource(R.drawable.ic_baseline_check_circle_outline_24),
                greenBubble = isSignIn,
                animationVisibleState = animationState,
                content = {
                    val bodyText = "$locationName\n$companyName\n\n"

                    ConfirmBodyText(bodyText = bodyText)
                }
            )

            // The screen stays for APP_STATE_DELAY before the view model pops back; being keyed on
            // Unit, the timer is not restarted by recomposition.
            LaunchedEffect(Unit) { appStateViewModel.popBackstackAfterDelay(Constants.APP_STATE_DELAY) }

        }

        AppStateViewModel.AppStates.TOKEN_INVALIDATED -> {

            // The status bar becomes green here even though greenBubble is false for this state.
            if(animationState) { systemUiController.setStatusBarColor(
                color = colorResource(R.color.evnetoGreenButton),
                darkIcons = isLightTheme
            )}

            BackHandler(backDispatcher) {}

            AppStateContent(
                headerText = "",
                icon = painterResource(R.drawable.ic_generic_error_white),
                greenBubble = false,
                animationVisibleState = animationState,
                content = {
                    DefaultBodyText(bodyText = stringResource(R.string.aws_invalidated_token_error_message))

                    SignInOrNewEmailAddressButton(
                        buttonTitle = stringResource(R.string.sign_in),
                        onClick = AppStateDescriptionStopBeaconClick(appStateViewModel)
                    )

                }
            )

            // Requested once on entering this state, while the screen and its sign-in button stay
            // visible.
            LaunchedEffect(Unit) { appStateViewModel.stopBeaconService() }

        }

        AppStateViewModel.AppStates.PENDING_APPROVAL -> {

            if(animationState) { systemUiController.setStatusBarColor(
                color = colorResource(R.color.evnetoGreyButton),
                darkIcons = isLightTheme
            )}

            BackHandler(backDispatcher) {}

            AppStateContent(
                headerText = stringResource(R.string.please_wait),
                icon = painterResource(R.drawable.ic_timer_white),
                greenBubble = false,
                animationVisibleState = animationState,
                content = { DefaultBodyText(stringResource(R.string.your_sign_request_needs_to_be_approved)) }
            )

            // Same delayed pop as CONFIRM, but timed by APP_STATE_APPROVAL_PENDING_DELAY.
            LaunchedEffect(Unit) { appStateViewModel.popBackstackAfterDelay(Constants.APP_STATE_APPROVAL_PENDING_DELAY) }

        }

        AppStateViewModel.AppStates.LOCATION_UPDATED -> {

            if(animationState) { systemUiController.setStatusBarColor(
                color = colorResource(R.color.evnetoGreenButton),
                darkIcons = isLightTheme
            )}

            BackHandler(backDispatcher) {}

            AppStateContent(
                headerText = stringResource(R.string.success),
                icon = painterResource(R.drawable.ic_baseline_check_circle_outline_24),
                greenBubble = true,
                animationVisibleState = animationState,
                content = {
                    LocationUpdatedBodyText(bodyText = "\n$newLocationName")
                }
            )

            LaunchedEffect(Unit) { appStateViewModel.popBackstackAfterDelay(Constants.APP_STATE_DELAY) }
            
        }

        // No BackHandler, so back uses normal navigation; the two buttons offer the other ways
        // out.
        AppStateViewModel.AppStates.NO_EMAIL_MATCH -> {

            if(animationState) { systemUiController.setStatusBarColor(
                color = colorResource(R.color.evnetoGreyButton),
                darkIcons = isLightTheme
            )}

            AppStateContent(
                headerText = "",
                icon = painterResource(R.drawable.ic_no_account_white ),
                greenBubble = false,
                animationVisibleState = animationState,
                content = {
                    DefaultBodyText(bodyText = stringResource(R.string.there_is_no_account))

                    SignInOrNewEmailAddressButton(
                        buttonTitle = stringResource(R.string.enter_a_different_email),
                        onClick = AppStateDescriptionEnterDifferentEmailClick(appStateViewModel)
                    )

                    Spacer(modifier = Modifier.padding(top = 40.dp))

                    ButtonBlueTextTransparentBackground(
                        buttonText = stringResource(R.string.learn_more),
                        onClick = AppStateDescriptionLearnMoreClick(appStateViewModel)
                    )

                }
            )

        }

        // No effect is launched, so the spinner keeps running until the state changes or the
        // fragment navigates away.
        AppStateViewModel.AppStates.QR_UPDATE_LOCATION -> {

            if (animationState) { systemUiController.setStatusBarColor(
                color = colorResource(R.color.evnetoGreenButton),
                darkIcons = isLightTheme
            )}

            BackHandler(backDispatcher) {}

            AppStateContent(
                headerText = "",
                icon = painterResource(R.drawable.ic_outline_location_on_24),
                greenBubble = true,
                animationVisibleState = animationState,
                content = {
                    DefaultBodyText(
                        bodyText = stringResource(R.string.app_state_update_location_message),
                        boldText = "\n$newLocationName"
                    )

                    Spacer(modifier = Modifier.padding(top = 40.dp))

                    CircularProgressIndicator(
                        modifier = Modifier.size(60.dp),
                        color = colorResource(R.color.evnetoBlue),
                        strokeWidth = 2.dp
                    )
                }
            )

        }

        // Back is not intercepted here; the two buttons offer return-to-home and try-again through
        // unshown click builders.
        AppStateViewModel.AppStates.QR_NON_EVNETO_SCANNED -> {

            if (animationState) { systemUiController.setStatusBarColor(
                color = colorResource(R.color.evnetoGreyButton),
                darkIcons = isLightTheme
            )}

            AppStateContent(
                headerText = stringResource(R.string.app_state_unable_to_proceed_title),
                icon = painterResource(R.drawable.ic_outline_sms_failed_24),
                greenBubble = false,
                animationVisibleState = animationState,
                content = {
                    DefaultBodyText(stringResource(R.string.app_state_invalid_qr))

                    Spacer(modifier = Modifier.padding(top = 40.dp))

                    ButtonWhiteTextBlueBackground(
                        buttonText = stringResource(R.string.btn_return_to_home_screen),
                        isEnabled = true,
                        onClick = AppStateDescriptionReturnHomeClick(appStateViewModel),
                        modifier = Modifier
                    )

                    Spacer(modifier = Modifier.padding(top = 40.dp))

                    ButtonBlueTextTransparentBackground(buttonText = "Try again", onClick = AppStateDescriptionTryAgainClick(appStateViewModel))

                }
            )

        }

        AppStateViewModel.AppStates.QR_ROAMING_DISABLED -> {

            if (animationState) { systemUiController.setStatusBarColor(
                color = colorResource(R.color.evnetoGreyButton),
                darkIcons = isLightTheme
            )}

            AppStateContent(
                headerText = stringResource(R.string.app_state_unable_to_proceed_title),
                icon = painterResource(R.drawable.ic_outline_sms_failed_24),
                greenBubble = false,
                animationVisibleState = animationState,
                content = {
                    DefaultBodyText(stringResource(R.string.app_state_roaming_disabled_message))

                    Spacer(modifier = Modifier.padding(top = 40.dp))

                    ButtonWhiteTextBlueBackground(
                        buttonText = stringResource(R.string.btn_return_to_home_screen),
                        isEnabled = true,
                        onClick = AppStateDescriptionReturnHomeClick(appStateViewModel),
                        modifier = Modifier
                    )
                }
            )
        }

        // Before appStateLiveData emits a first value nothing is drawn.
        null -> {}
    }
}

/**
 * Lays out a fixed bubble at the top and, below it, the header and the caller's content in one
 * column whose alpha follows animationVisibleState.
 */
@Composable
fun AppStateContent(
    headerText: String,
    icon: Painter,
    greenBubble: Boolean,
    animationVisibleState: Boolean,
    content: @Composable () -> Unit
) {
    // Animates between two targets, so flipping the flag false to true runs alpha 0.0 up to 1.0
    // and flipping it back fades the content out.
    val fadeInAnim = updateTransition(targetState = animationVisibleState, label = "Content fade in")

    val fadeInAlpha by fadeInAnim.animateFloat(label = "Content fade in") { if(it) 1.0f else 0.0f }

    Surface(modifier = Modifier.fillMaxSize()) {

        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            val bubbleColor = if(greenBubble) colorResource(R.color.evnetoGreenButton) else colorResource(R.color.evnetoGreyButton)

            // Receives the raw flag rather than the faded alpha, so the bubble can run its own
            // entrance animation at the same moment.
            BubbleShape(
                color = bubbleColor,
                icon = icon,
                iconModifier = Modifier
                    .padding(top = 70.dp)
                    .size(80.dp),
                animationVisibleState = animationVisibleState
            )

            Column(modifier = Modifier
                .fillMaxWidth()
                .padding(start = 35.dp, top = 100.dp, end = 35.dp)
                .alpha(fadeInAlpha),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // isNotBlank also skips headers that hold only whitespace, so no empty 28 sp line
                // takes space above the body.
                if(headerText.isNotBlank()) {

                    Text(
                        text = headerText,
                        modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
                        fontSize = 28.sp,
                        textAlign = TextAlign.Center
                    )

                }

                // Content is placed inside the faded column, so the body text and any buttons fade
                // in together with the header.
                content()
            }
        }
    }
}

@Composable
fun SignInOrNewEmailAddressButton(buttonTitle: String, onClick: () -> Unit) {

    // Full width with 60 dp above it, spacing the button from the body text; textButtonColors is
    // given a blue background so the white label stays readable.
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 60.dp),
        colors = ButtonDefaults.textButtonColors(
            backgroundColor = colorResource(R.color.evnetoBlue)
        )
    ) {

        Text(
            text = buttonTitle,
            modifier = Modifier.padding(5.dp),
            color = Color.White,
            fontSize = 16.sp,
        )
    }
}

@Composable
fun DefaultBodyText(bodyText: String, boldText: String = "") {

    // The light span comes first and the medium span second, so in QR_UPDATE_LOCATION the location
    // name appears in heavier weight after the message.
    Text(
        text = buildAnnotatedString {

            withStyle(style = SpanStyle(fontWeight = FontWeight.Light)) {

                append(bodyText)

            }

            withStyle(style = SpanStyle(fontWeight = FontWeight.Medium)) {

                append(boldText)

            }
        },
        modifier = Modifier.padding(top = 20.dp),
        color = if (isSystemInDarkTheme()) Color.LightGray else Color.DarkGray,
        fontSize = 20.sp,
        textAlign = TextAlign.Center
    )
}

@Composable
fun ConfirmBodyText(bodyText: String) {

    // Reads the current time on each composition of this body, so the stamp reflects when the
    // confirmation was drawn; android.icu.util.Calendar needs API level 24 or later.
    val date = formatDateToPattern("d MMMM yyyy, h:mm a", Calendar.getInstance().time)

    Text(
        text = buildAnnotatedString {

            // The names are medium weight and the timestamp light, the reverse of DefaultBodyText.
            withStyle(style = SpanStyle(fontWeight = FontWeight.Medium)) {

                append(bodyText)

            }

            withStyle(style = SpanStyle(fontWeight = FontWeight.Light)) {

                append(date)

            }
        },
        modifier = Modifier.padding(top = 20.dp),
        fontSize = 20.sp,
        textAlign = TextAlign.Center
    )
}

@Composable
fun LocationUpdatedBodyText(bodyText: String) {

    Text(
        text = buildAnnotatedString {

            withStyle(style = SpanStyle(fontWeight = FontWeight.Light)) {

                // The fixed string is read from resources inside the builder and stays light,
                // while the caller's location text is set in medium weight.
                append(stringResource(R.string.you_are_now_at))

            }

            withStyle(style = SpanStyle(fontWeight = FontWeight.Medium)) {

                append(bodyText)

            }
        },
        modifier = Modifier.padding(top = 20.dp),
        fontSize = 20.sp,
        textAlign = TextAlign.Center
    )
}

 /**
  * Keeps one enabled back callback registered while the caller stays in composition. The
  * dispatcher gives precedence to the most recently added enabled callback, so this one runs
  * before earlier ones such as the navigation component's.
  */
 @Composable
fun BackHandler(backDispatcher: OnBackPressedDispatcher, onBack: () -> Unit) {
    val currentOnBack by rememberUpdatedState(onBack)
    // The callback is remembered once and always calls the latest onBack
    val backCallback = remember {
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                currentOnBack()
            }
        }
    }
    // Keyed on the dispatcher, so a different dispatcher removes the callback from the old one and
    // adds it to the new one.
    DisposableEffect(backDispatcher) {
        // Added without a lifecycle owner, so it stays registered until removed; the onDispose
        // below is what unregisters it when the branch leaves composition.
        backDispatcher.addCallback(backCallback)
        onDispose { backCallback.remove() }
    }
}
