package com.evneto.mobile.ui.searchlocation

import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ActivityScenario
import androidx.work.WorkManager
import com.evneto.mobile.AppTest
import com.evneto.mobile.R
import com.evneto.mobile.ui.MainActivity
import com.evneto.mobile.ui.state.AppStateViewModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test

class SearchLocationTest : AppTest() {

    @get:Rule
    val compose = createEmptyComposeRule()

    private fun ActivityScenario<MainActivity>.navController(): NavController {
        var navController: NavController? = null
        onActivity {
            navController = (it.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        }
        return navController!!
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /** [waitFor] with Compose's test clock moved on too, which the swipe screen's coroutines run on. */
    private fun until(condition: () -> Boolean) =
        waitFor { compose.mainClock.advanceTimeBy(100); compose.waitForIdle(); condition() }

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
        openSearch().use { app ->
            compose.onNode(hasSetTextAction()).performTextInput("alwa")
            until { !shown("Dublin HQ") }
            assertEquals(listOf(false, false), listOf("Cork Office", "Belfast Office").map(::shown))

            compose.onNodeWithText("Galway Office").performClick()
            until { app.destination() == R.id.appStateFragment }
            assertEquals(AppStateViewModel.AppStates.LOCATION_UPDATED.ordinal,
                app.navController().currentBackStackEntry!!.arguments!!.getInt("state"))
            until { shown("Success") && shown("Galway Office") }
            assertEquals("galway-office", server.locationOf(ANA))
            val work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("com.evneto.mobile_refreshGeofences").get()
            assertEquals(1, work.size)
        }
    }

    @Test
    fun workRemotelyRowReturnsTheRemoteChoice() {
        openSearch().use { app ->
            compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Work remotely"))
            compose.onNodeWithText("Work remotely").performClick()
            until { app.destination() == R.id.swipedInOutFragment && shown("Working remotely") }
            assertEquals("dublin-hq", server.locationOf(ANA))
        }
    }

    @Test
    fun backReturnsWithoutAChange() {
        openSearch().use { app ->
            compose.onNodeWithText("Back").performClick()
            until { app.destination() == R.id.swipedInOutFragment }
            assertEquals("dublin-hq", server.locationOf(ANA))
            assertEquals(0, WorkManager.getInstance(context).getWorkInfosForUniqueWork("com.evneto.mobile_refreshGeofences").get().size)
        }
    }
}
