package com.evneto.mobile.ui.state

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.evneto.mobile.R
import com.evneto.mobile.ui.reusablecomponents.ButtonBlueTextTransparentBackground

/**
 * The when is used as an expression and has no else branch, so the compiler requires a branch for
 * every value parameters.type can take. A new dialog type fails to build until it is added here.
 */
@Suppress("ComplexMethod", "LongMethod", "UnusedPrivateMember")
@Composable
fun AppStateFragment(handleOnClick: () -> Unit, parameters: DialogParameters) =
    when (parameters.type) {
        // Bare names match a single object by equality. Branches written with `is` match any
        // instance of that type.
        EmailSent ->
            AppStateContent(
                title = stringResource(R.string.email_sent),
                image = painterResource(id = R.drawable.ic_baseline_check_circle_outline_24),
                success = true,
                hasCancelButton = true
            ) { DefaultBodyText(stringResource(R.string.please_click_the_confirmation)) }

        NoInternetError ->
            AppStateContent(
                title = stringResource(R.string.internet_connection_not_found),
                image = painterResource(id = R.drawable.ic_portable_wifi_off_white),
                success = false,
                hasCancelButton = true
            ) { DefaultBodyText(stringResource(R.string.requires_internet_try_again)) }

        SignInSuccess ->
            AppStateContent(
                title = stringResource(R.string.success),
                image = painterResource(id = R.drawable.ic_baseline_check_circle_outline_24),
                success = true,
                hasCancelButton = true
            ) { DefaultBodyText(stringResource(R.string.you_are_now_authenticated)) }

        SignOutSuccess ->
            AppStateContent(
                title = stringResource(R.string.signed_out),
                image = painterResource(id = R.drawable.ic_baseline_check_circle_outline_24),
                success = false,
                hasCancelButton = true
            ) { ConfirmBodyText("Location Name\nCompany Name\n\n") }

        SignInButtonPressed ->
            AppStateContent(
                title = stringResource(R.string.signed_in),
                image = painterResource(id = R.drawable.ic_baseline_check_circle_outline_24),
                success = true,
                hasCancelButton = true
            ) {
                // Mock for preview
                ConfirmBodyText("Location Name\nCompany Name\n\n")
            }

        // The title is left empty here, so the icon and the body text carry the whole message. The
        // same holds for the AwsInvalidatedCognitoToken and NewMangedDeviceAdded branches.
        GenericError ->
            AppStateContent(
                title = "",
                image = painterResource(id = R.drawable.ic_generic_error_white),
                success = false,
                hasCancelButton = true
            ) { DefaultBodyText(stringResource(R.string.generic_error)) }

        is ManagedError ->
            AppStateContent(
                title = parameters.managedErrorMessage?.title ?: "",
                image = painterResource(id = R.drawable.ic_generic_error_white),
                success = false,
                hasCancelButton = true
            ) {
                // All three ManagedError texts come from parameters.managedErrorMessage. When that
                // is null, each falls back to an empty string, so the dialog still renders with
                // blank title, body and button label.
                DefaultBodyText(parameters.managedErrorMessage?.body ?: "")
                SignInOrNewEmailAddressButton(
                    label = parameters.managedErrorMessage?.buttonText ?: "",
                    handleOnClick = handleOnClick
                )
            }

        AwsInvalidatedCognitoToken ->
            AppStateContent(
                title = "",
                image = painterResource(id = R.drawable.ic_generic_error_white),
                success = false,
                hasCancelButton = true
            ) {
                DefaultBodyText(stringResource(R.string.aws_invalidated_token_error_message))
                // Tapping this button calls the caller's handleOnClick. This branch defines no
                // other action.
                SignInOrNewEmailAddressButton(label = stringResource(R.string.sign_in), handleOnClick = handleOnClick)
            }

        is CompanyUpdating ->
            AppStateContent(
                title = stringResource(R.string.please_wait),
                image = painterResource(id = R.drawable.ic_timer_white),
                success = false,
                hasCancelButton = true
            ) { DefaultBodyText(stringResource(R.string.your_sign_request_needs_to_be_approved)) }

        is CompanyUpdated ->
            AppStateContent(
                title = stringResource(R.string.success),
                image = painterResource(id = R.drawable.ic_baseline_check_circle_outline_24),
                success = true,
                hasCancelButton = true
            ) { LocationUpdatedBodyText("\nLocation Name") }

        NewMangedDeviceAdded ->
            AppStateContent(
                title = "",
                image = painterResource(id = R.drawable.ic_no_account_white),
                success = false,
                hasCancelButton = true
            ) {
                DefaultBodyText(stringResource(R.string.there_is_no_account))
                SignInOrNewEmailAddressButton(
                    label = stringResource(R.string.enter_a_different_email),
                    handleOnClick = handleOnClick
                )
                // The 40dp top padding sets the vertical gap between the two buttons.
                // AppState_NewManagedDeviceAdded uses the same gap.
                Spacer(modifier = Modifier.padding(top = 40.dp))
                // This button gets the same handleOnClick as the button above it, so the caller
                // cannot tell which of the two was pressed.
                ButtonBlueTextTransparentBackground(
                    label = stringResource(R.string.learn_more),
                    handleOnClick = handleOnClick
                )
            }
    }
