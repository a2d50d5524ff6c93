package com.evneto.mobile

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.navigation.NavController
import androidx.test.core.app.ActivityScenario
import com.evneto.mobile.ui.MainActivity
import org.junit.Before
import org.junit.Rule
import org.junit.rules.TestRule
import org.junit.runners.model.Statement
import org.robolectric.annotation.Config

/**
 * Tests that work the app's Compose screens, on a phone's screen where the whole swipe screen
 * shows. Compose's test clock moves only in [until], so waiting never runs after endless frames (a
 * blinking cursor, the beacon pulse); [until] also hands on state changes made outside
 * composition, which Compose otherwise hands on from a coroutine that only the first test's main
 * looper runs.
 */
@Config(qualifiers = "w411dp-h891dp")
abstract class ScreenTest : AppTest() {

    /**
     * Hands on state changes made after an earlier test ended (by its leftover threads): the Compose
     * rule below waits for them to be handed on before each test, and nothing else would.
     */
    @get:Rule(order = 0)
    val leftChanges = TestRule { base, _ ->
        object : Statement() {
            override fun evaluate() {
                Snapshot.sendApplyNotifications()
                base.evaluate()
            }
        }
    }

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    lateinit var app: ActivityScenario<MainActivity>

    @Before
    fun holdComposeClock() {
        compose.mainClock.autoAdvance = false
    }

    fun until(condition: () -> Boolean) = waitFor {
        Snapshot.sendApplyNotifications()
        compose.mainClock.advanceTimeBy(100)
        condition()
    }

    fun shows(text: String) = runCatching { compose.onNodeWithText(text).assertIsDisplayed() }.isSuccess

    /** Taps [text] once it shows (a popup's rows come a moment after it opens), then lets the tap's work run. */
    fun tap(text: String) {
        until { shows(text) }
        compose.onNodeWithText(text).performClick()
        until { true }
    }

    /**
     * Ana, signed out on the server and signed in on the device, starts the app (from a QR code's
     * [link] if given) and gets to the swipe screen; the company asks no questions unless [questions].
     */
    fun openSwipeScreen(link: String? = null, questions: Boolean = false, beforeStart: () -> Unit = {}) {
        if (!questions) server.edit { state -> state.getAsJsonArray("movementFields").forEach { it.asJsonObject.addProperty("enabled", false) } }
        signIn()
        beforeStart()
        app = if (link == null) launchApp() else launchApp(Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(context, MainActivity::class.java))
        until { app.destination() == R.id.swipedInOutFragment }
    }

    fun swipe() {
        compose.onNodeWithContentDescription("Swipe to sign in or out").performTouchInput { swipeLeft() }
    }

    fun ActivityScenario<MainActivity>.navigate(id: Int, args: Bundle? = null) =
        onActivity { navController(it).navigate(id, args) }

    fun ActivityScenario<MainActivity>.nav(): NavController {
        lateinit var nav: NavController
        onActivity { nav = navController(it) }
        return nav
    }
}
