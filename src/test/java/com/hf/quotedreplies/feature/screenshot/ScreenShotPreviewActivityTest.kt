package com.hf.quotedreplies.feature.screenshot

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import com.hf.quotedreplies.Hosts
import com.hf.quotedreplies.Hosts.waitFor
import com.hf.quotedreplies.R
import com.hf.quotedreplies.ShareBroadcastReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScreenShotPreviewActivityTest {

    @Before
    fun setUp() = Hosts.start()

    @Test
    fun aSharedTweetBecomesAnImageThatIsShared() {
        val activity = openTweet("https://twitter.com/ridgewalker/status/1002?s=20")
        // By default the embed asks for the light theme, media cards and the conversation, drawn
        // on a white page.
        val embed = activity.loaded()!!
        listOf("status/1002", "data-theme=\"light\"", "data-cards=\"true\"", "data-conversation=\"true\"", "background:white")
            .forEach { assertTrue(it, it in embed) }

        activity.click(R.id.shareBtn)
        waitFor("the share targets") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val targets = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // The dialog offers exactly these two targets. Clicking item 1, "Other apps", leads to the
        // system chooser instead of saving to the gallery.
        assertEquals(listOf("Gallery", "Other apps"), (0 until targets.adapter.count).map { targets.adapter.getItem(it).toString() })
        shadowOf(targets as ListView).performItemClick(1)
        shadowOf(activity.mainLooper).idle()

        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps an ACTION_SEND whose EXTRA_STREAM is a content Uri of the saved PNG.
        // Decoding it shows the image has the canvas's exact pixel size.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val png = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        val saved = activity.contentResolver.openInputStream(png)!!.use { BitmapFactory.decodeStream(it) }
        val canvas = activity.findViewById<FrameLayout>(R.id.canvas)
        assertEquals(canvas.width to canvas.height, saved.width to saved.height)

        // The chooser reports the app that was picked to ShareBroadcastReceiver.
        val callback = PendingIntent.getBroadcast(activity, 0, Intent(activity, ShareBroadcastReceiver::class.java),
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_MUTABLE)
        // FLAG_NO_CREATE only finds the PendingIntent the screen already registered. Sending it
        // with EXTRA_CHOSEN_COMPONENT imitates the chooser, and the receiver must then track the
        // picked package under share_target_event_broadcast.
        callback.send(activity, 0, Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName("com.example.chat", "Chat")))
        waitFor("the pick to be tracked") { Hosts.tracked("share_target_event_broadcast").any { "com.example.chat" in it } }
    }

    @Test
    fun editOptionsResizeTheCanvasAndReloadTheTweet() {
        val activity = openTweet("https://twitter.com/ridgewalker/status/1002")
        val convo = activity.findViewById<View>(R.id.convoBtn)
        val media = activity.findViewById<View>(R.id.mediaBtn)
        // For tweet 1002 the conversation and media buttons become enabled once its details
        // arrive, while tweet 1003 later leaves both disabled.
        waitFor("the reply's options") { convo.isEnabled && media.isEnabled }
        val canvas = activity.findViewById<FrameLayout>(R.id.canvas)
        val width = canvas.width
        // Each click on the size button sets the canvas height to the next ratio of its width.
        // With a 400 px-wide canvas that gives 600, then 500, then 400.
        listOf(1.5, 1.25, 1.0).forEach { ratio ->
            activity.click(R.id.sizeBtn)
            assertEquals((width * ratio).toInt(), canvas.layoutParams.height)
        }

        // Each toggle reloads the WebView with a new embed, and loaded() reads the latest one:
        // dark on black, then no conversation, then hidden cards.
        activity.click(R.id.themeBtn)
        assertTrue(activity.loaded()!!.let { "data-theme=\"dark\"" in it && "background:black" in it })
        activity.click(R.id.convoBtn)
        assertTrue("data-conversation=\"none\"" in activity.loaded()!!)
        activity.click(R.id.mediaBtn)
        assertTrue("data-cards=\"hidden\"" in activity.loaded()!!)

        val plain = openTweet("https://twitter.com/spacerover/status/1003")
        settle()
        // settle() gives the tweet's details time to arrive, so disabled buttons here mean they
        // stayed off, not that the check ran too early.
        assertFalse(plain.findViewById<View>(R.id.convoBtn).isEnabled || plain.findViewById<View>(R.id.mediaBtn).isEnabled)
    }

    @Test
    fun urlsWithoutATweetOrWithAMissingTweet() {
        // Text without a tweet link loads no embed and leaves the add-tweet button showing.
        val noTweet = openScreen("nothing to see here")
        assertNull(noTweet.loaded())
        assertEquals(View.VISIBLE, noTweet.findViewById<View>(R.id.addTweetFab).visibility)

        openScreen("https://twitter.com/someone/status/999")
        waitFor("the error") { ShadowToast.getTextOfLatestToast() == "This tweet is either private or has been deleted" }

        // Twitter out of reach when the app first asks for its token.
        Hosts.stopTwitter()
        // Toasts are cleared so that the same message below can only come from this third screen,
        // whose first token request cannot reach Twitter.
        ShadowToast.reset()
        openScreen("https://twitter.com/spacerover/status/1001")
        waitFor("the error") { ShadowToast.getTextOfLatestToast() == "This tweet is either private or has been deleted" }
    }
}
