package com.evneto.mobile.ui.employeequestions

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ActivityScenario
import com.evneto.mobile.AppTest
import com.evneto.mobile.R
import com.evneto.mobile.data.local.QRScanInfo
import com.evneto.mobile.ui.MainActivity
import com.evneto.mobile.ui.state.AppStateViewModel.AppStates
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test

class EmployeeQuestionsTest : AppTest() {

    @get:Rule
    val compose = createEmptyComposeRule()

    /** Signed in and started, a swipe on the swipe screen opens the seed's questions. */
    private fun openQuestions(): ActivityScenario<MainActivity> {
        signIn()
        val app = launchApp()
        waitFor { app.destination() == R.id.swipedInOutFragment }
        compose.onNodeWithContentDescription("Swipe to sign in or out").performScrollTo().performTouchInput { swipeLeft() }
        // The swiped button settles in frames of the compose clock.
        compose.waitUntil(60_000) { app.destination() == R.id.employeeQuestionsFragment }
        return app
    }

    private fun waitForQuestions() =
        compose.waitUntil(60_000) { compose.onAllNodesWithText("Yes").fetchSemanticsNodes().isNotEmpty() }

    private fun ActivityScenario<MainActivity>.state(): Int? {
        var state: Int? = null
        onActivity {
            state = (it.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
                .navController.currentBackStackEntry?.arguments?.getInt("state")
        }
        return state
    }

    @Test
    fun answeringTheQuestionsSignsInWithTheAnswers() {
        val app = openQuestions()
        waitForQuestions()
        // The required yes/no question gates Sign in.
        compose.onNodeWithText("Sign in").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("Cork team")
        compose.onNodeWithText("No").performClick()
        compose.onNodeWithText("Sign in").performClick()
        waitFor { app.destination() == R.id.appStateFragment }
        assertEquals(AppStates.CONFIRM.ordinal, app.state())
        assertEquals("1", server.statusOf(ANA))
        val answers = server.movements().single()["movementFields"].asJsonObject
        assertEquals("no", answers["mf-symptoms"].asJsonObject["value"].asString)
        assertEquals("Cork team", answers["mf-visiting"].asJsonObject["value"].asString)
    }

    @Test
    fun anAnswerUnderReviewLeavesTheSignInPending() {
        // One of several review values, as settings holds them joined by commas.
        server.edit { it["movementFields"].asJsonArray[0].asJsonObject["settings"].asJsonObject["reviewValues"].asJsonArray.add("unsure") }
        val app = openQuestions()
        waitForQuestions()
        compose.onNodeWithText("Yes").performClick()
        compose.onNodeWithText("Sign in").performClick()
        waitFor { app.destination() == R.id.appStateFragment }
        assertEquals(AppStates.PENDING_APPROVAL.ordinal, app.state())
        assertEquals("pending", server.reviewStatusOf(ANA))
    }

    @Test
    fun cancelReturnsToTheSwipeScreenAndForgetsTheQrScan() = runBlocking {
        val app = openQuestions()
        waitForQuestions()
        apiRepository.updateQRScanInfo(QRScanInfo(1, null, "qr-static"))
        compose.onNodeWithText("Cancel").performClick()
        waitFor { app.destination() == R.id.swipedInOutFragment }
        assertNull(apiRepository.getQRSCanInfoAsFlow().first())
        assertEquals("2", server.statusOf(ANA))
    }
}
