/*
 * Under Robolectric, checks that the application context reports the manifest's package name and
 * that app_name from the R class resolves to the app's display name.
 */
package com.evneto.mobile

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {

    @Test
    fun appStringsLoadThroughTheManifestsPackage() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        assertEquals("com.evneto.mobile", context.packageName)
        assertEquals("Evneto", context.getString(R.string.app_name))
    }
}
