package com.hf.quotedreplies

import android.content.Intent
import android.graphics.Bitmap
import androidx.core.view.drawToBitmap
import com.hf.quotedreplies.feature.home.HomeActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The start, with Robolectric as the phone: it creates QuotedApp, launches HomeActivity from its
 * launcher intent and writes a PNG of the screen to the path in the system property start.png.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName("com.hf.quotedreplies", HomeActivity::class.java.name)
        val activity = Robolectric.buildActivity(HomeActivity::class.java, launcher).setup().visible().get()
        val png = File(System.getProperty("start.png", "home.png")).absoluteFile
        png.outputStream().use { activity.window.decorView.drawToBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Home screen written to $png")
    }
}
