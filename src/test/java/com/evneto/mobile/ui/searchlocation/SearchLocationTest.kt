/*
 * Tests the location search screen opened from the swipe screen's location popup. It acts through
 * Compose nodes and waits with until for navigation or text. Each test then checks the location
 * that server stores for ANA. Some also check how many WorkInfos exist under the unique geofence
 * work name: a picked result moves the user and gives one, while Back changes nothing and gives
 * none.
 */
package com.evneto.mobile.ui.searchlocation

import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.work.WorkManager
import com.evneto.mobile.R
import com.evneto.mobile.ScreenTest
import com.evneto.mobile.ui.state.AppStateViewModel
import org.junit.Assert.assertEquals
import org.junit.Test

class SearchLocationTest : ScreenTest() {

    /**
     * A substring match that returns false instead of failing when no node shows, so until can
     * poll it.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /**
     * get() blocks on the WorkManager future, and the count stays 0 until refresh work has been
     * enqueued.
     */
    private fun geofenceRefreshes() =
        WorkManager.getInstance(context).getWorkInfosForUniqueWork("com.evneto.mobile_refreshGeofences").get().size

    /** On the swipe screen, then its location popup's "Other locations". */
    private fun openSearch() {
        openSwipeScreen()
        tap("Dublin HQ")
        tap("Other locations")
        // The destination alone is not waited on: the search screen must also show Dublin HQ
        // before the test goes on.
        until { app.destination() == R.id.searchLocationFragment && shown("Dublin HQ") }
    }

    @Test
    fun pickingAFoundLocationMovesTheUserAndRefreshesGeofences() {
        openSearch()
        // The query "alwa" is a substring of Galway Office but not of Dublin HQ, Cork Office or
        // Belfast Office, so those three must drop out.
        compose.onNode(hasSetTextAction()).performTextInput("alwa")
        until { !shown("Dublin HQ") }
        assertEquals(listOf(false, false), listOf("Cork Office", "Belfast Office").map(::shown))

        compose.onNodeWithText("Galway Office").performClick()
        until { app.destination() == R.id.appStateFragment }
        assertEquals(AppStateViewModel.AppStates.LOCATION_UPDATED.ordinal, app.nav().currentBackStackEntry!!.arguments!!.getInt("state"))
        until { shown("Success") && shown("Galway Office") }
        assertEquals("galway-office", server.locationOf(ANA))
        assertEquals(1, geofenceRefreshes())
    }

    @Test
    fun workRemotelyRowReturnsTheRemoteChoice() {
        openSearch()
        // The row may lie outside the visible list, so the scrollable node is scrolled to it
        // before the click.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Work remotely"))
        compose.onNodeWithText("Work remotely").performClick()
        until { app.destination() == R.id.swipedInOutFragment && shown("Working remotely") }
        assertEquals("dublin-hq", server.locationOf(ANA))
    }

    @Test
    fun backReturnsWithoutAChange() {
        openSearch()
        compose.onNodeWithText("Back").performClick()
        until { app.destination() == R.id.swipedInOutFragment }
        assertEquals("dublin-hq", server.locationOf(ANA))
        assertEquals(0, geofenceRefreshes())
    }

    @Test
    fun backKeepsWorkingRemotely() {
        openSwipeScreen()
        tap("Dublin HQ")
        tap("Work remotely")
        // With remote chosen, the location pill reads Working remotely, and tapping it reopens the
        // popup.
        tap("Working remotely")
        tap("Other locations")
        until { app.destination() == R.id.searchLocationFragment }
        compose.onNodeWithText("Back").performClick()
        until { app.destination() == R.id.swipedInOutFragment && shown("Working remotely") }
    }
}
