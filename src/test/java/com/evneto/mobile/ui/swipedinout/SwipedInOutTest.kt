package com.evneto.mobile.ui.swipedinout

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.test.core.app.ActivityScenario
import com.evneto.mobile.AppTest
import com.evneto.mobile.R
import com.evneto.mobile.ui.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test

class SwipedInOutTest : AppTest() {

    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var scenario: ActivityScenario<MainActivity>

    /** Ana, signed out on the server, signed in on the device; the company asks no questions. */
    private fun openSwipeScreen(link: String? = null) {
        server.edit { state -> state.getAsJsonArray("movementFields").forEach { it.asJsonObject.addProperty("enabled", false) } }
        signIn()
        scenario = if (link == null) launchApp() else ActivityScenario.launch<MainActivity>(
            Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(context, MainActivity::class.java)
        ).also { connectNetwork() }
        until { scenario.destination() == R.id.swipedInOutFragment }
    }

    /** The screen's coroutines run on Compose's test clock, which waitFor alone does not move. */
    private fun until(condition: () -> Boolean) =
        waitFor { compose.mainClock.advanceTimeBy(100); compose.waitForIdle(); condition() }

    private fun shows(text: String) = runCatching { compose.onNodeWithText(text).assertIsDisplayed() }.isSuccess

    /** Taps [text] once it shows; the popup's rows come with its state, a moment after it opens. */
    private fun tap(text: String) {
        until { shows(text) }
        compose.onNodeWithText(text).performClick()
    }

    private fun swipe() {
        compose.onNodeWithContentDescription("Swipe to sign in or out").performScrollTo().performTouchInput { swipeLeft() }
    }

    @After
    fun closeApp() = scenario.close()

    @Test
    fun swipeSignsInAndThePillReadsIn() {
        openSwipeScreen()
        swipe()
        until { scenario.destination() == R.id.appStateFragment }
        assertEquals("1", server.statusOf(ANA))
        until { scenario.destination() == R.id.swipedInOutFragment && shows("In") }
    }

    @Test
    fun withWorkRemotelyChosenThePillReadsRemote() {
        openSwipeScreen()
        tap("Dublin HQ")
        tap("Work remotely")
        until { shows("Working remotely") }
        swipe()
        until { server.statusOf(ANA) == "1" }
        assertEquals("1", server.currentStatus(ANA)["remote"].asString)
        until { scenario.destination() == R.id.swipedInOutFragment && shows("Remote") }
    }

    @Test
    fun pickingARecentLocationMovesTheUser() {
        // The popup's recent rows are the locations stored with visitorAutologout set.
        server.edit { state ->
            state.getAsJsonArray("locations").map { it.asJsonObject }.first { it["pk"].asString == "cork-office" }
                .addProperty("visitorAutologout", true)
        }
        openSwipeScreen()
        tap("Dublin HQ")
        tap("Cork Office")
        until { scenario.destination() == R.id.appStateFragment }
        assertEquals("cork-office", server.locationOf(ANA))
        until { scenario.destination() == R.id.swipedInOutFragment && shows("Cork Office") }
    }

    @Test
    fun qrLinkOfTheUsersLocationSignsIn() {
        openSwipeScreen("https://qr.evneto.example/l/dublin-hq-door")
        until { server.statusOf(ANA) == "1" }
        until { scenario.destination() == R.id.swipedInOutFragment && shows("In") }
    }

    @Test
    fun qrLinkOfAnotherLocationMovesTheUserWhenRoaming() {
        openSwipeScreen("https://qr.evneto.example/l/cork-office-door")
        until { server.locationOf(ANA) == "cork-office" }
        assertEquals("2", server.statusOf(ANA))
    }
}
