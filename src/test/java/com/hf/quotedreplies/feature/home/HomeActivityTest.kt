/*
 * Robolectric tests for the home screen. Each test launches HomeActivity either from a launcher
 * intent or from an ACTION_SEND text share, then clicks one of its three cards. It then reads back
 * the activity the screen asked to start, or the latest toast. The helpers above the tests build
 * that intent, find a card by id, and pop the next recorded start from the shadow's queue, so each
 * check consumes exactly one start.
 */
package com.hf.quotedreplies.feature.home

import android.content.Intent
import android.net.Uri
import android.view.View
import com.hf.quotedreplies.DaggerQuotedApp_HiltComponents_SingletonC
import com.hf.quotedreplies.QuotedApp
import com.hf.quotedreplies.R
import com.hf.quotedreplies.feature.downloadVideo.MediaDownloadActivity
import com.hf.quotedreplies.feature.screenshot.ScreenShotPreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    /**
     * With null the activity sees a plain launch with no text. Any string, even an empty one,
     * arrives as the EXTRA_TEXT of a text/plain share.
     */
    private fun launch(sharedText: String? = null): HomeActivity {
        val intent = if (sharedText == null) {
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        } else {
            Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, sharedText)
        }
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // and are attached before a card is clicked.
        return Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
    }

    private fun HomeActivity.click(card: Int) = findViewById<View>(card).performClick()

    private fun HomeActivity.nextStarted(): Intent? = shadowOf(this).nextStartedActivity

    @Test
    fun startsOnHomeWithThreeCardsFromTheDaggerComponent() {
        val activity = launch()
        val app = RuntimeEnvironment.getApplication() as QuotedApp
        // The component's runtime class must be nested inside the generated
        // DaggerQuotedApp_HiltComponents_SingletonC, which shows the app runs Hilt's generated
        // graph.
        assertEquals(DaggerQuotedApp_HiltComponents_SingletonC::class.java, app.generatedComponent().javaClass.enclosingClass)
        listOf(R.id.mediaDownloadCard, R.id.shareTweetCard, R.id.quotedRepliesCard).forEach {
            assertEquals(View.VISIBLE, activity.findViewById<View>(it).visibility)
        }
    }

    @Test
    fun sharedTweetOpensTheSearchForQuoteReplies() {
        val activity = launch("Look at this https://twitter.com/someone/status/1234567890?s=20")
        activity.click(R.id.quotedRepliesCard)
        val started = activity.nextStarted()
        assertEquals(Intent.ACTION_VIEW, started?.action)
        assertEquals(
            Uri.parse("https://twitter.com/search?q=https://twitter.com/someone/status/1234567890 OR twitter.com/someone/status/1234567890"),
            started?.data
        )
    }

    @Test
    fun quoteRepliesCardExplainsWhyNot() {
        // With no shared text, the quoted-replies card shows a toast instead of starting anything.
        launch().click(R.id.quotedRepliesCard)
        assertEquals(
            RuntimeEnvironment.getApplication().getString(R.string.share_tweet_to_use_quoted),
            ShadowToast.getTextOfLatestToast()
        )

        // A share whose text holds no tweet link gets a different toast and starts no activity.
        val activity = launch("no link in here")
        activity.click(R.id.quotedRepliesCard)
        assertNull(activity.nextStarted())
        assertEquals(activity.getString(R.string.enter_a_valid_twitter_url), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun otherCardsOpenTheirScreensWithTheSharedUrl() {
        val url = "https://twitter.com/someone/status/42"
        val activity = launch(url)

        activity.click(R.id.mediaDownloadCard)
        var started = activity.nextStarted()
        assertEquals(MediaDownloadActivity::class.java.name, started?.component?.className)
        // Both cards pass the shared URL unchanged in the "url" extra. One activity serves both
        // clicks because each nextStarted() call removes the start it returns.
        assertEquals(url, started?.getStringExtra("url"))

        activity.click(R.id.shareTweetCard)
        started = activity.nextStarted()
        assertEquals(ScreenShotPreviewActivity::class.java.name, started?.component?.className)
        assertEquals(url, started?.getStringExtra("url"))
    }
}
