package com.evneto.mobile.ui.state

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.google.android.material.composethemeadapter.MdcTheme
import com.evneto.mobile.R

/**
 * Each preview here pushes AppState into one StartingAppStates value through trigger, so each
 * state can be viewed on its own.
 */
@Composable
@Preview()
fun AppStateEmailSentPreview() {
    // MdcTheme carries the app's Material Components XML theme into Compose, so previews pick up
    // the same colours and type as the View screens.
    MdcTheme {
        // trigger is called in the content body, so it runs again on every recomposition. The
        // empty background leaves only what AppState draws. Only this preview also adds text
        // content.
        AppState(
            background = {},
            content = { trigger ->
                trigger(StartingAppStates.EnterEmail)
                Text(stringResource(R.string.emailSent))
            })
    }
}

@Composable
@Preview()
fun AppStateNoInternetPreview() {
    MdcTheme {
        AppState(
            background = {},
            content = { trigger ->
                trigger(StartingAppStates.NoInternet)
            })
    }
}

@Composable
@Preview()
fun AppStateAuthSuccessPreview() {
    MdcTheme {
        AppState(
            background = {},
            content = { trigger ->
                trigger(StartingAppStates.AuthSuccess)
            })
    }
}

@Composable
@Preview()
fun AppStateConfirmSignedOutPreview() {
    MdcTheme {
        AppState(
            background = {},
            content = { trigger ->
                trigger(StartingAppStates.ConfirmSignedOut)
            })
    }
}

@Composable
@Preview()
fun AppStateConfirmSignedInPreview() {
    MdcTheme {
        AppState(
            background = {},
            content = { trigger ->
                trigger(StartingAppStates.ConfirmSignedIn)
            })
    }
}

@Composable
@Preview()
fun AppStateErrorPreview() {
    MdcTheme {
        AppState(
            background = {},
            content = { trigger ->
                trigger(StartingAppStates.ErrorHasOccurred)
            })
    }
}

@Composable
@Preview()
fun AppStateLogOutPreview() {
    MdcTheme {
        AppState(
            background = {},
            content = { trigger ->
                trigger(StartingAppStates.LogOut)
            })
    }
}

@Composable
@Preview()
fun AppStatePendingApprovalPreview() {
    MdcTheme {
        AppState(
            background = {},
            content = { trigger ->
                trigger(StartingAppStates.PendingApproval)
            })
    }
}

@Composable
@Preview()
fun AppStateLocationUpdatedPreview() {
    MdcTheme {
        AppState(
            background = {},
            content = { trigger ->
                trigger(StartingAppStates.LocationUpdated)
            })
    }
}

@Composable
@Preview()
fun AppStateNoAccountMatchPreview() {
    MdcTheme {
        AppState(
            background = {},
            content = { trigger ->
                trigger(StartingAppStates.NoAccountMatch)
            })
    }
}
