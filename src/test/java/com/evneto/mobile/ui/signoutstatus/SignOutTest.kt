/*
 * Tests the sign-out flow: a swipe from the signed-in swipe screen opens the status message screen
 * and then the time returning screen. The tests check the status id, notes and status list that
 * server ends up with. The date and time dialogs are fragments outside Compose, so picker looks
 * them up in the current screen's child fragment manager. pressPickerOk then clicks their OK view
 * directly.
 */
package com.evneto.mobile.ui.signoutstatus

import android.view.View
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.fragment.app.DialogFragment
import com.evneto.mobile.R
import com.evneto.mobile.ScreenTest
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SignOutTest : ScreenTest() {

    /** Ana signed in (status In) on the swipe screen, then her swipe to the status message screen. */
    private fun startSigningOut() {
        openSwipeScreen { runBlocking { apiRepository.setEmployeeStatus(null, null, null, null, false) } }
        swipe()
        until { app.destination() == R.id.signOutStatusMessageFragment }
    }

    private fun picker(tag: String): DialogFragment? {
        var picker: DialogFragment? = null
        app.onActivity {
            // The first child of the nav host is taken as the current screen, so only dialogs that
            // screen shows are found.
            val screen = it.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments[0]
            picker = screen.childFragmentManager.findFragmentByTag(tag) as DialogFragment?
        }
        return picker
    }

    /** Presses OK on the picker dialog the time returning screen shows under [tag], once it shows. */
    private fun pressPickerOk(tag: String) {
        until { picker(tag)?.dialog?.isShowing == true }
        // mdtp_ok is the OK button in the material date/time picker's layout, and it is clicked as
        // a plain View because the dialog is not Compose.
        picker(tag)!!.dialog!!.findViewById<View>(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok)!!.performClick()
        until { true }
    }

    @Test
    fun signingOutWithAPickedStatusAndAPresetTime() {
        startSigningOut()
        tap("In a meeting off site")
        until { app.destination() == R.id.signOutTimeReturningFragment }
        tap("Back tomorrow")
        tap("Sign out")
        // The picked status is stored on server as id "12", and the preset's label becomes the
        // notes.
        until { server.statusOf(ANA) == "12" }
        assertEquals("Back tomorrow", server.currentStatus(ANA)["notes"].asString)
        until { app.destination() == R.id.swipedInOutFragment && shows("Out") }
    }

    @Test
    fun aTypedStatusKeptInTheDefaultListIsAddedAndUsedWithACustomTime() {
        startSigningOut()
        compose.onNodeWithContentDescription("Create a new message").performClick()
        until { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction()).performTextInput("At the dentist")
        tap("Include in default list")
        tap("Next")
        until { app.destination() == R.id.signOutTimeReturningFragment }
        compose.onNodeWithContentDescription("Create a new message").performClick()
        pressPickerOk("DatePickerDialog")
        pressPickerOk("TimePickerDialog")
        tap("Sign out")
        // The new status's id is not known in advance, so the wait is for any change away from
        // "1", the id held after signing in.
        until { server.statusOf(ANA) != "1" }
        lateinit var added: JsonObject
        // single throws if the typed label was added twice or not at all, so this also proves
        // exactly one new status exists.
        server.edit { state -> added = state.getAsJsonArray("statuses").map { it.asJsonObject }.single { it["label"].asString == "At the dentist" } }
        assertEquals(false, added["temporary"].asBoolean)
        assertEquals(added["id"].asString, server.statusOf(ANA))
        // The notes hold the picked time in 12-hour form, for example "Back at 9:05 am", and the
        // hour may have one or two digits because it is whatever the dialog showed.
        assertTrue(server.currentStatus(ANA)["notes"].asString.matches(Regex("Back at \\d{1,2}:\\d{2} [ap]m")))
        until { app.destination() == R.id.appStateFragment }
    }

    @Test
    fun signOutStaysDisabledWithoutAMessageWhenTheCompanyRequiresOne() {
        server.setFeature("movements.messageRequired", true)
        startSigningOut()
        tap("Skip")
        until { app.destination() == R.id.signOutTimeReturningFragment }
        tap("Sign out")
        // With no message and no time, the first press leaves the screen where it is.
        assertEquals(R.id.signOutTimeReturningFragment, app.destination())
        // A time chosen lets it through, and only that second press reaches the server.
        tap("Back tomorrow")
        tap("Sign out")
        until { server.statusOf(ANA) == "2" }
        assertEquals("Back tomorrow", server.currentStatus(ANA)["notes"].asString)
        until { app.destination() == R.id.appStateFragment }
    }
}
