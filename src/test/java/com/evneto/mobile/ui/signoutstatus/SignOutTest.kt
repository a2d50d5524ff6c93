package com.evneto.mobile.ui.signoutstatus

import android.view.View
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ActivityScenario
import com.evneto.mobile.AppTest
import com.evneto.mobile.R
import com.evneto.mobile.ui.MainActivity
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test

class SignOutTest : AppTest() {

    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var app: ActivityScenario<MainActivity>

    /** Compose time moves only in [until], so waiting for idle never runs after endless frames. */
    @Before
    fun holdComposeClock() {
        compose.mainClock.autoAdvance = false
    }

    /** Ana signed in (status In) on the swipe screen, then her swipe to the status message screen. */
    private fun startSigningOut() {
        signIn()
        runBlocking { apiRepository.setEmployeeStatus(null, null, null, null, false) }
        app = launchApp()
        waitFor { app.destination() == R.id.swipedInOutFragment }
        until { compose.onAllNodesWithContentDescription("Swipe to sign in or out").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("Swipe to sign in or out").performScrollTo().performTouchInput { swipeLeft() }
        until { app.destination() == R.id.signOutStatusMessageFragment }
    }

    /**
     * [waitFor] with Compose's clock moved on and state changes handed on: Compose hands them on
     * from a coroutine that only the first test's main looper runs.
     */
    private fun until(condition: () -> Boolean) = waitFor {
        Snapshot.sendApplyNotifications()
        compose.mainClock.advanceTimeBy(100)
        compose.waitForIdle()
        condition()
    }

    private fun click(text: String) {
        until { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(text).performClick()
        until { true }
    }

    /** Presses OK on the picker dialog the time returning screen shows under [tag]. */
    private fun pressPickerOk(tag: String) {
        app.onActivity {
            val screen = it.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments[0]
            (screen.childFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog!!
                .findViewById<View>(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok)!!.performClick()
        }
        waitFor { true }
    }

    @Test
    fun signingOutWithAPickedStatusAndAPresetTime() {
        startSigningOut()
        click("In a meeting off site")
        waitFor { app.destination() == R.id.signOutTimeReturningFragment }
        click("Back tomorrow")
        click("Sign out")
        waitFor { server.statusOf(ANA) == "12" }
        assertEquals("Back tomorrow", server.currentStatus(ANA)["notes"].asString)
        until { app.destination() == R.id.swipedInOutFragment && runCatching { compose.onNodeWithText("Out").assertIsDisplayed() }.isSuccess }
    }

    @Test
    fun aTypedStatusKeptInTheDefaultListIsAddedAndUsedWithACustomTime() {
        startSigningOut()
        compose.onNodeWithContentDescription("Create a new message").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("At the dentist")
        click("Include in default list")
        click("Next")
        waitFor { app.destination() == R.id.signOutTimeReturningFragment }
        compose.onNodeWithContentDescription("Create a new message").performClick()
        waitFor { true }
        pressPickerOk("DatePickerDialog")
        pressPickerOk("TimePickerDialog")
        click("Sign out")
        waitFor { server.statusOf(ANA) != "1" }
        lateinit var added: JsonObject
        server.edit { state -> added = state.getAsJsonArray("statuses").map { it.asJsonObject }.single { it["label"].asString == "At the dentist" } }
        assertEquals(false, added["temporary"].asBoolean)
        assertEquals(added["id"].asString, server.statusOf(ANA))
        assertTrue(server.currentStatus(ANA)["notes"].asString.matches(Regex("Back at \\d{1,2}:\\d{2} [ap]m")))
        waitFor { app.destination() == R.id.appStateFragment }
    }

    @Test
    fun signOutStaysDisabledWithoutAMessageWhenTheCompanyRequiresOne() {
        server.setFeature("movements.messageRequired", true)
        startSigningOut()
        click("Skip")
        waitFor { app.destination() == R.id.signOutTimeReturningFragment }
        click("Sign out")
        assertEquals(R.id.signOutTimeReturningFragment, app.destination())
        // A time chosen lets it through, and only that second press reaches the server.
        click("Back tomorrow")
        click("Sign out")
        waitFor { server.statusOf(ANA) == "2" }
        assertEquals("Back tomorrow", server.currentStatus(ANA)["notes"].asString)
        waitFor { app.destination() == R.id.appStateFragment }
    }
}
