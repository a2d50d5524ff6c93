/*
 * Walks the sign-in screens through the compose tree and the navigation back stack: e-mail entry,
 * code entry and the app state screen. sendEmail launches the app, types an address and taps Log
 * in; the tests then wait for a string resource or a destination id. One test calls AuthRepository
 * directly to check that its flows emit errors. The state-screen tests navigate to
 * appStateFragment with an AppStates ordinal under "state" and check where each state leads.
 */
package com.evneto.mobile.ui

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.core.os.bundleOf
import androidx.test.core.app.ActivityScenario
import com.evneto.mobile.R
import com.evneto.mobile.ScreenTest
import com.evneto.mobile.ui.state.AppStateViewModel.AppStates
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.produceIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** J2 e-mail screen, J3 code screen, J4 app state screen. */
class SignInScreensTest : ScreenTest() {

    /**
     * Matches on substring, so a caption that embeds the resource text inside a longer message
     * also counts.
     */
    private fun untilText(id: Int) =
        until { compose.onAllNodes(hasText(context.getString(id), substring = true)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Waits until the scenario's current navigation destination equals the given id.
     */
    private fun ActivityScenario<MainActivity>.untilAt(id: Int) = until { destination() == id }

    /** Opens the app as a new user, types [email] on the e-mail screen and taps Log in. */
    private fun sendEmail(email: String) = launchApp().apply {
        untilAt(R.id.signUpFragment)
        compose.onNode(hasSetTextAction()).performTextInput(email)
        compose.onNodeWithText(context.getString(R.string.log_in)).performClick()
    }

    @Test
    fun seededEmailGetsAnEmailSentStateThenTheCodeScreen() {
        sendEmail(ANA).run {
            untilText(R.string.email_sent)
            untilAt(R.id.codeFragment)
            // The e-mail screen stays below, once.
            assertEquals(listOf(R.id.loadingFragment, R.id.signUpFragment, R.id.codeFragment), nav().currentBackStack.value.map { it.destination.id }.drop(1))
        }
    }

    @Test
    fun emailThePoolRefusesGetsTheNoAccountState() {
        sendEmail("someone.new@evneto-demo.example")
        untilText(R.string.there_is_no_account)
    }

    /** Reads the first answer only once it has come, as a caller busy elsewhere would. */
    private fun <T> Flow<T>.firstOnceAnswered(): T = runBlocking {
        // Collects the flow into a channel scoped to runBlocking, then polls every 50 ms until an
        // item arrives or the flow ends. receive throws if the flow ended without emitting. cancel
        // stops the collector, and runBlocking can only return once its children have finished.
        val answers = produceIn(this)
        while (!answers.isClosedForReceive && answers.isEmpty) delay(50)
        answers.receive().also { answers.cancel() }
    }

    @Test
    fun signInErrorsReachTheCaller() {
        val refused = "someone.new@evneto-demo.example"
        // Region settings for the address are fetched first, the same order StartRoutesTest uses
        // before signInUsingEmailAsFlow.
        runBlocking { authRepository.getRegionSettingsForEmail(refused) }
        val signUp = authRepository.signInUsingEmailAsFlow(refused).firstOnceAnswered()
        assertTrue(signUp.exception!!.message!!.contains("email does not exist"))
        // A code with no sign-in session behind it.
        assertTrue(authRepository.confirmSignInWithCode("123456").firstOnceAnswered().exception!!.message!!.contains("Invalid session"))
    }

    @Test
    fun malformedEmailShowsTheCaption() {
        sendEmail("ana.lopez@")
        untilText(R.string.invalid_email)
    }

    @Test
    fun mailedCodeSignsInAndLandsOnTheSwipeScreen() {
        sendEmail(ANA).run {
            untilAt(R.id.codeFragment)
            compose.onNode(hasSetTextAction()).performTextInput(server.mailedCode(ANA))
            untilText(R.string.you_are_now_authenticated)
            untilAt(R.id.swipedInOutFragment)
        }
    }

    @Test
    fun wrongCodeShowsTheInvalidText() {
        sendEmail(ANA).run {
            untilAt(R.id.codeFragment)
            // Every digit moved on by one, so it never matches.
            compose.onNode(hasSetTextAction()).performTextInput(server.mailedCode(ANA).map { '0' + (it - '0' + 1) % 10 }.joinToString(""))
            untilText(R.string.invalid_code)
        }
    }

    @Test
    fun tokenInvalidatedGoesToSignIn() {
        launchApp().run {
            untilAt(R.id.signUpFragment)
            // Remembers the id of this back stack entry, so the final wait can tell a newly
            // created e-mail screen from this one.
            val signUp = nav().currentBackStackEntry!!.id
            // Opens the state screen directly with the state passed as an enum ordinal, the form
            // in which the fragment reads its argument.
            onActivity { nav().navigate(R.id.appStateFragment, bundleOf("state" to AppStates.TOKEN_INVALIDATED.ordinal)) }
            untilText(R.string.aws_invalidated_token_error_message)
            compose.onNodeWithText(context.getString(R.string.sign_in)).performClick()
            // The app starts again from the loading screen, which leads to a new e-mail screen.
            until { destination() == R.id.signUpFragment && nav().currentBackStackEntry!!.id != signUp }
        }
    }

    @Test
    fun confirmReturnsToTheSwipeScreen() {
        launchApp().run {
            untilAt(R.id.signUpFragment)
            signIn()
            // Navigates to the swipe screen first, so the test checks the CONFIRM state's route
            // back to that screen after the signed-out text shows.
            onActivity { nav().navigate(R.id.swipedInOutFragment) }
            onActivity { nav().navigate(R.id.appStateFragment, bundleOf("state" to AppStates.CONFIRM.ordinal)) }
            untilText(R.string.signed_out)
            untilAt(R.id.swipedInOutFragment)
        }
    }

    @Test
    fun qrUpdateLocationMovesTheUser() {
        launchApp().run {
            untilAt(R.id.signUpFragment)
            signIn()
            onActivity {
                // updateLocationToPk names the target location. The test passes once the server
                // records the ANA account at that location.
                nav().navigate(R.id.appStateFragment, bundleOf("state" to AppStates.QR_UPDATE_LOCATION.ordinal, "updateLocationToPk" to "cork-office"))
            }
            untilText(R.string.app_state_update_location_message)
            until { server.locationOf(ANA) == "cork-office" }
        }
    }
}
