package com.hf.quotedreplies

import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore
import androidx.core.view.drawToBitmap
import com.hf.quotedreplies.feature.home.HomeActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.MediaStoreStandIn
import standin.PexelsStandIn
import standin.TwitterStandIn

/**
 * The start, with Robolectric as the phone: the stand-ins come up where the phone and the network
 * would have them, Robolectric creates QuotedApp, HomeActivity is launched from its launcher intent
 * and a PNG of the screen is written to the path in the system property start.png.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        TwitterStandIn.start()
        PexelsStandIn.start()
        Robolectric.setupContentProvider(MediaStoreStandIn::class.java, MediaStore.AUTHORITY)
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName("com.hf.quotedreplies", HomeActivity::class.java.name)
        // visible() attaches the window, so the decor view has a size when it is drawn below.
        val activity = Robolectric.buildActivity(HomeActivity::class.java, launcher).setup().visible().get()
        // Without the start.png property the image goes to home.png, resolved against the working
        // directory.
        val png = File(System.getProperty("start.png", "home.png")).absoluteFile
        // PNG is lossless, so the quality of 100 is ignored by compress.
        png.outputStream().use { activity.window.decorView.drawToBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Home screen written to $png")
    }
}
