/*
 * Tests the swipe screen. A swipe or a QR link of the user's own location signs ANA in, which is
 * status "1" on server, and the pill then reads In, Remote or the new location. Rows of the
 * location popup change the stored location or choose remote work. Each test waits with until for
 * both the server's state and the screen's text, and some pass through the app state screen first.
 */
package com.evneto.mobile.ui.swipedinout

import com.evneto.mobile.R
import com.evneto.mobile.ScreenTest
import org.junit.Assert.assertEquals
import org.junit.Test

class SwipedInOutTest : ScreenTest() {

    @Test
    fun swipeSignsInAndThePillReadsIn() {
        openSwipeScreen()
        swipe()
        until { app.destination() == R.id.appStateFragment }
        assertEquals("1", server.statusOf(ANA))
        until { app.destination() == R.id.swipedInOutFragment && shows("In") }
    }

    @Test
    fun withWorkRemotelyChosenThePillReadsRemote() {
        openSwipeScreen()
        tap("Dublin HQ")
        tap("Work remotely")
        until { shows("Working remotely") }
        swipe()
        until { server.statusOf(ANA) == "1" }
        // Remote work travels as the "remote" field of the current status, read back here as "1".
        assertEquals("1", server.currentStatus(ANA)["remote"].asString)
        until { app.destination() == R.id.swipedInOutFragment && shows("Remote") }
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
        until { app.destination() == R.id.appStateFragment }
        assertEquals("cork-office", server.locationOf(ANA))
        until { app.destination() == R.id.swipedInOutFragment && shows("Cork Office") }
    }

    @Test
    fun qrLinkOfTheUsersLocationSignsIn() {
        openSwipeScreen("https://qr.evneto.example/l/dublin-hq-door")
        until { server.statusOf(ANA) == "1" }
        until { app.destination() == R.id.swipedInOutFragment && shows("In") }
    }

    @Test
    fun qrLinkOfAnotherLocationMovesTheUserWhenRoaming() {
        openSwipeScreen("https://qr.evneto.example/l/cork-office-door")
        until { server.locationOf(ANA) == "cork-office" }
        // A link for another location moves the user there, and the status becomes "2" instead of
        // "1".
        assertEquals("2", server.statusOf(ANA))
    }
}
