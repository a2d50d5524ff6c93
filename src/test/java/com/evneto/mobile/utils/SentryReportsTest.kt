/*
 * Checks the beforeSend callback set on Sentry's current hub after signIn. A DEBUG event comes
 * back null, so it is dropped. An ERROR event comes back carrying the user id, tags for company,
 * user name and region, and a current.state extra.
 */
package com.evneto.mobile.utils

import com.evneto.mobile.AppTest
import io.sentry.Hint
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.SentryLevel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class SentryReportsTest : AppTest() {

    private fun send(level: SentryLevel) =
        Sentry.getCurrentHub().options.beforeSend!!.execute(SentryEvent().apply { this.level = level }, Hint())

    @Test
    fun debugEventsAreDroppedAndErrorsCarryTheUserAndCompany() {
        signIn()
        assertNull(send(SentryLevel.DEBUG))
        val event = send(SentryLevel.ERROR)!!
        assertEquals("ana-lopez", event.user!!.id)
        assertEquals("Evneto Demo Ltd", event.getTag("company.name"))
        assertEquals("Ana Lopez", event.getTag("user.name"))
        assertEquals("eu", event.getTag("soRegion"))
        assertEquals("signed out", event.getExtra("current.state"))
    }
}
