/*
 * Checks that FriendlyId turns each UUID back into itself, including values with every bit set, no
 * bit set and only the sign bit, and that each id is at most 22 characters long.
 */
package com.devskiller.friendly_id

import java.util.Locale
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class FriendlyIdTest {

    @Test
    fun deviceIdTurnsBackIntoItsUuidAndStaysShort() {
        for (uuid in listOf(UUID.randomUUID(), UUID(-1L, -1L), UUID(0L, 0L), UUID(Long.MIN_VALUE, 1L))) {
            val friendlyId = FriendlyId.toFriendlyId(uuid)
            assertEquals(uuid, FriendlyId.toUuid(friendlyId))
            assertTrue(friendlyId.lowercase(Locale.ROOT).length <= 22)
        }
    }
}
