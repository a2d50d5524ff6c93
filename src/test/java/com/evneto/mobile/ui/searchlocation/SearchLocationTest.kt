package com.evneto.mobile.ui.searchlocation

import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ActivityScenario
import androidx.work.WorkManager
import com.evneto.mobile.AppTest
import com.evneto.mobile.R
import com.evneto.mobile.ui.MainActivity
import com.evneto.mobile.ui.state.AppStateViewModel
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test

class SearchLocationTest : AppTest() {

    @get:Rule
    val compose = createEmptyComposeRule()

    /** The swipe screen's coroutines run on Compose's clock, moved on only by [until]. */
    @Before
    fun holdComposeClock() {
        compose.mainClock.autoAdvance = false
    }

    private fun until(condition: () -> Boolean) = waitFor {
        Snapshot.sendApplyNotifications()
        compose.mainClock.advanceTimeBy(100)
        condition()
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    private fun geofenceRefreshes() =
        WorkManager.getInstance(context).getWorkInfosForUniqueWork("com.evneto.mobile_refreshGeofences").get().size

    /** Signed in on the swipe screen, then its location popup's "Other locations". */
    private fun openSearch(): ActivityScenario<MainActivity> {
        signIn()
        val app = launchApp()
        until { app.destination() == R.id.swipedInOutFragment && shown("Dublin HQ") }
        compose.onNodeWithText("Dublin HQ").performClick()
        until { shown("Other locations") }
        compose.onNodeWithText("Other locations").performClick()
        until { app.destination() == R.id.searchLocationFragment && shown("Dublin HQ") }
        return app
    }

    @Test
    fun pickingAFoundLocationMovesTheUserAndRefreshesGeofences() {
        val app = openSearch()
        compose.onNode(hasSetTextAction()).performTextInput("alwa")
        until { !shown("Dublin HQ") }
        assertEquals(listOf(false, false), listOf("Cork Office", "Belfast Office").map(::shown))

        compose.onNodeWithText("Galway Office").performClick()
        until { app.destination() == R.id.appStateFragment }
        app.onActivity {
            val entry = (it.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
                .navController.currentBackStackEntry!!
            assertEquals(AppStateViewModel.AppStates.LOCATION_UPDATED.ordinal, entry.arguments!!.getInt("state"))
        }
        until { shown("Success") && shown("Galway Office") }
        assertEquals("galway-office", server.locationOf(ANA))
        assertEquals(1, geofenceRefreshes())
    }

    @Test
    fun workRemotelyRowReturnsTheRemoteChoice() {
        val app = openSearch()
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Work remotely"))
        compose.onNodeWithText("Work remotely").performClick()
        until { app.destination() == R.id.swipedInOutFragment && shown("Working remotely") }
        assertEquals("dublin-hq", server.locationOf(ANA))
    }

    @Test
    fun backReturnsWithoutAChange() {
        val app = openSearch()
        compose.onNodeWithText("Back").performClick()
        until { app.destination() == R.id.swipedInOutFragment }
        assertEquals("dublin-hq", server.locationOf(ANA))
        assertEquals(0, geofenceRefreshes())
    }
}
