package com.evneto.mobile

import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start: launches the app under Robolectric against the seeded stub server, as a
 * fresh install or, with -Dstart.email, signed in as that seeded user, and writes the screen it
 * lands on to target/start.png. Surefire runs it only when asked (-Dtest=StartApp).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class StartApp : AppTest() {

    @Test
    fun start() {
        System.getProperty("start.email")?.takeIf { it.isNotEmpty() }?.let { signIn(it) }
        val scenario = launchApp()
        waitFor { scenario.destination().let { it != null && it != R.id.loadingFragment } }
        // Lets the landing screen's animations settle.
        repeat(30) { waitFor { true } }
        val landedOn = context.resources.getResourceEntryName(scenario.destination()!!)
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Landed on $landedOn; its screen is in target/start.png")
        }
    }
}
