/*
 * Defines Compose previews for the app-state screen. Each one wraps a single AppStateContent call
 * in MaterialTheme, passing a fixed header, icon, bubble flag and body slot, so the tooling can
 * draw it without runtime state. Every direct call passes animationVisibleState = true. The two
 * landscape previews call other preview functions instead of AppStateContent. All previews share
 * the same widthDp, heightDp and backgroundColor values.
 */
package com.evneto.mobile.ui.state

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.evneto.mobile.R
import com.evneto.mobile.ui.reusablecomponents.ButtonBlueTextTransparentBackground

/**
 * Each preview repeats one branch of AppStateFragment with literal arguments, since there is no
 * view model to pass in. When a branch changes, copy the change here or the preview will
 * show a layout the app no longer uses.
 */
@Preview(showBackground = true, widthDp = 320, heightDp = 640, backgroundColor = 0x2B2C2C)
@Composable
fun AppState_EmailSent() = MaterialTheme {
    // greenBubble is true here and in the Success, LocationPublicSuccess and CompanyUpdated
    // previews, and false in all the others, so keep that split when adding a preview.
    AppStateContent(
        headerText = stringResource(R.string.email_sent),
        icon = painterResource(id = R.drawable.ic_baseline_check_circle_outline_24),
        greenBubble = true,
        animationVisibleState = true
    ) { DefaultBodyText(stringResource(R.string.please_click_the_confirmation)) }
}

/**
 * AppState_LandscapeWiderSignedIn at the end of the file renders this function, so any change here
 * also shows up in that landscape preview.
 */
@Preview(showBackground = true, widthDp = 320, heightDp = 640, backgroundColor = 0x2B2C2C)
@Composable
fun AppState_Success() = MaterialTheme {
    AppStateContent(
        headerText = stringResource(R.string.success),
        icon = painterResource(id = R.drawable.ic_baseline_check_circle_outline_24),
        greenBubble = true,
        animationVisibleState = true
    ) { DefaultBodyText(stringResource(R.string.you_are_now_authenticated)) }
}

/**
 * Despite its name, this renders the same content as the signed-out CONFIRM branch, including
 * greenBubble = false.
 */
@Preview(showBackground = true, widthDp = 320, heightDp = 640, backgroundColor = 0x2B2C2C)
@Composable
fun AppState_LocationCorporateSuccess() = MaterialTheme {
    // The body is a literal string, not a string resource, so it is never translated. It holds two
    // text lines followed by two trailing line breaks.
    AppStateContent(
        headerText = stringResource(R.string.signed_out),
        icon = painterResource(id = R.drawable.ic_baseline_check_circle_outline_24),
        greenBubble = false,
        animationVisibleState = true
    ) { ConfirmBodyText("Location Name\nCompany Name\n\n") }
}

/**
 * This matches the signed-in CONFIRM branch, with the same placeholder location and company
 * text.
 */
@Preview(showBackground = true, widthDp = 320, heightDp = 640, backgroundColor = 0x2B2C2C)
@Composable
fun AppState_LocationPublicSuccess() = MaterialTheme {
    AppStateContent(
        headerText = stringResource(R.string.signed_in),
        icon = painterResource(id = R.drawable.ic_baseline_check_circle_outline_24),
        greenBubble = true,
        animationVisibleState = true
    ) { ConfirmBodyText("Location Name\nCompany Name\n\n") }
}

/**
 * This mirrors the ERROR branch, empty title included.
 */
@Preview(showBackground = true, widthDp = 320, heightDp = 640, backgroundColor = 0x2B2C2C)
@Composable
fun AppState_GenericError() = MaterialTheme {
    AppStateContent(
        headerText = "",
        icon = painterResource(id = R.drawable.ic_generic_error_white),
        greenBubble = false,
        animationVisibleState = true
    ) { DefaultBodyText(stringResource(R.string.generic_error)) }
}

@Preview(showBackground = true, widthDp = 320, heightDp = 640, backgroundColor = 0x2B2C2C)
@Composable
fun AppState_AwsInvalidatedCognitoToken() = MaterialTheme {
    AppStateContent(
        headerText = "",
        icon = painterResource(id = R.drawable.ic_generic_error_white),
        greenBubble = false,
        animationVisibleState = true
    ) {
        // Unlike GenericError, this body slot holds two composables in order: the message first,
        // then the sign-in button. Reordering them changes what the preview stacks on top.
        DefaultBodyText(stringResource(R.string.aws_invalidated_token_error_message))
        SignInOrNewEmailAddressButton(buttonTitle = stringResource(R.string.sign_in), onClick = {})
    }
}

@Preview(showBackground = true, widthDp = 320, heightDp = 640, backgroundColor = 0x2B2C2C)
@Composable
fun AppState_InternetConnectionNotFound() = MaterialTheme {
    // The header comes from a resource here, unlike the two error previews above, and the
    // Wi-Fi-off icon sets it apart from the generic error.
    AppStateContent(
        headerText = stringResource(R.string.internet_connection_not_found),
        icon = painterResource(id = R.drawable.ic_portable_wifi_off_white),
        greenBubble = false,
        animationVisibleState = true
    ) { DefaultBodyText(stringResource(R.string.requires_internet_try_again)) }
}

@Preview(showBackground = true, widthDp = 320, heightDp = 640, backgroundColor = 0x2B2C2C)
@Composable
fun AppState_CompanyUpdating() = MaterialTheme {
    // The timer icon and please_wait header are paired with greenBubble = false, so this waiting
    // state is drawn the same way as the error states.
    AppStateContent(
        headerText = stringResource(R.string.please_wait),
        icon = painterResource(id = R.drawable.ic_timer_white),
        greenBubble = false,
        animationVisibleState = true
    ) { DefaultBodyText(stringResource(R.string.your_sign_request_needs_to_be_approved)) }
}

@Preview(showBackground = true, widthDp = 320, heightDp = 640, backgroundColor = 0x2B2C2C)
@Composable
fun AppState_CompanyUpdated() = MaterialTheme {
    // The placeholder starts with a line break, so the location name sits one line below whatever
    // text LocationUpdatedBodyText puts before it.
    AppStateContent(
        headerText = stringResource(R.string.success),
        icon = painterResource(id = R.drawable.ic_baseline_check_circle_outline_24),
        greenBubble = true,
        animationVisibleState = true
    ) { LocationUpdatedBodyText("\nLocation Name") }
}

@Preview(showBackground = true, widthDp = 320, heightDp = 640, backgroundColor = 0x2B2C2C)
@Composable
fun AppState_NewManagedDeviceAdded() = MaterialTheme {
    AppStateContent(
        headerText = "",
        icon = painterResource(id = R.drawable.ic_no_account_white),
        greenBubble = false,
        animationVisibleState = true
    ) {
        // The body slot stacks a message, a button, a spacer and a second button, top to bottom.
        DefaultBodyText(stringResource(R.string.there_is_no_account))
        // Both buttons here share one click handler, the empty preview lambda.
        SignInOrNewEmailAddressButton(
            buttonTitle = stringResource(R.string.enter_a_different_email),
            onClick = {}
        )
        // A Spacer has no content of its own, so the 40 dp top padding is its entire height and
        // sets the gap between the two buttons.
        Spacer(modifier = Modifier.padding(top = 40.dp))
        // The second button uses a different composable from SignInOrNewEmailAddressButton, so the
        // two buttons can look different.
        ButtonBlueTextTransparentBackground(
            buttonText = stringResource(R.string.learn_more),
            onClick = {}
        )
    }
}

/**
 * The name labels this preview in the tooling. The function body only delegates to
 * AppState_Success, so this annotation is the one thing that differs from that preview.
 */
@Preview(
    name = "Landscape Signed In",
    device = Devices.NEXUS_9,
    showBackground = true,
    widthDp = 320,
    heightDp = 640,
    backgroundColor = 0x2B2C2C,
)
@Composable
fun AppState_LandscapeWiderSignedIn() = AppState_Success()

/**
 * Although it is labelled signed out, this preview delegates to AppState_EmailSent and shows that
 * screen's content with a different device set in the annotation.
 */
@Preview(
    name = "Landscape Signed Out",
    device = Devices.NEXUS_5,
    showBackground = true,
    widthDp = 320,
    heightDp = 640,
    backgroundColor = 0x2B2C2C,
)
@Composable
fun AppState_LandscapeHigherSignedOut() = AppState_EmailSent()
