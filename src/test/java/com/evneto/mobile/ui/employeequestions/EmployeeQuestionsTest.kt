/*
 * Covers the employee questions screen that a swipe opens when the seeded company has questions.
 * openQuestions waits until both the destination and a "Yes" answer are visible. Each test then
 * taps answers and checks the resulting AppStates argument on the back stack and the server
 * fixture: the stored answers, the review status, or the status after cancelling.
 */
package com.evneto.mobile.ui.employeequestions

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextInput
import com.evneto.mobile.R
import com.evneto.mobile.ScreenTest
import com.evneto.mobile.data.local.QRScanInfo
import com.evneto.mobile.ui.state.AppStateViewModel.AppStates
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class EmployeeQuestionsTest : ScreenTest() {

    /** On the swipe screen, a swipe opens the seed's questions. */
    private fun openQuestions() {
        // questions = true keeps the seed's movement fields, so a swipe on the swipe screen opens
        // questions instead of signing in at once.
        openSwipeScreen(questions = true)
        swipe()
        until { app.destination() == R.id.employeeQuestionsFragment && shows("Yes") }
    }

    /**
     * Reads the "state" argument of the current back stack entry, and returns null when there is
     * no entry or no arguments.
     */
    private fun state() = app.nav().currentBackStackEntry?.arguments?.getInt("state")

    @Test
    fun answeringTheQuestionsSignsInWithTheAnswers() {
        openQuestions()
        // The required yes/no question gates Sign in.
        tap("Sign in")
        // Fills the single text field, then answers the yes/no question. Only after this second
        // tap on Sign in does navigation happen.
        compose.onNode(hasSetTextAction()).performTextInput("Cork team")
        tap("No")
        tap("Sign in")
        until { app.destination() == R.id.appStateFragment }
        assertEquals(AppStates.CONFIRM.ordinal, state())
        assertEquals("1", server.statusOf(ANA))
        // Exactly one movement was posted. Its answers are keyed by field id, each holding a value
        // object, so the yes/no answer is stored as lowercase "no".
        val answers = server.movements().single()["movementFields"].asJsonObject
        assertEquals("no", answers["mf-symptoms"].asJsonObject["value"].asString)
        assertEquals("Cork team", answers["mf-visiting"].asJsonObject["value"].asString)
    }

    @Test
    fun anAnswerUnderReviewLeavesTheSignInPending() {
        // One of several review values, as settings holds them joined by commas.
        server.edit { it["movementFields"].asJsonArray[0].asJsonObject["settings"].asJsonObject["reviewValues"].asJsonArray.add("unsure") }
        openQuestions()
        tap("Yes")
        tap("Sign in")
        until { app.destination() == R.id.appStateFragment }
        // Adding "unsure" to reviewValues does not stop a "Yes" answer from being held for review:
        // the screen shows PENDING_APPROVAL and the server stores "pending".
        assertEquals(AppStates.PENDING_APPROVAL.ordinal, state())
        assertEquals("pending", server.reviewStatusOf(ANA))
    }

    @Test
    fun cancelReturnsToTheSwipeScreenAndForgetsTheQrScan() = runBlocking {
        openQuestions()
        // A QR scan record is stored while the questions are open, so the test can check that
        // Cancel clears it.
        apiRepository.updateQRScanInfo(QRScanInfo(1, null, "qr-static"))
        tap("Cancel")
        until { app.destination() == R.id.swipedInOutFragment }
        // After Cancel the stored scan info reads back as null, and the server status is "2".
        assertNull(apiRepository.getQRSCanInfoAsFlow().first())
        assertEquals("2", server.statusOf(ANA))
    }
}
