/*
 * Shared helpers for the screenshot tests. They open ScreenShotPreviewActivity with a url extra,
 * click and idle the main looper, wait out background work, and read the last embed the WebView
 * was given. openTweet chains them, firing the WebView client's onPageFinished itself because
 * Robolectric's WebView renders no page, and then waits for the activity's tweet bitmap.
 */
package com.hf.quotedreplies.feature.screenshot

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import com.hf.quotedreplies.Hosts.waitFor
import com.hf.quotedreplies.R
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The tweet-to-image screen opened with a URL in its "url" extra, as the home card opens it. */
fun openScreen(url: String?): ScreenShotPreviewActivity =
    Robolectric.buildActivity(ScreenShotPreviewActivity::class.java, Intent().putExtra("url", url)).setup().get()
        .also { shadowOf(it.mainLooper).idle() }

fun ScreenShotPreviewActivity.click(id: Int) {
    findViewById<View>(id).performClick()
    shadowOf(mainLooper).idle()
}

/** Lets the app's work in the background finish, for checks that nothing changed. */
fun settle() = repeat(50) {
    // Fifty rounds of 20 ms make about one second. Idling advances the looper's clock for posted
    // work, and the sleep gives real background threads time to run.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    Thread.sleep(20)
}

/** The embed that the tweet's WebView was given last. */
fun ScreenShotPreviewActivity.loaded(): String? =
    shadowOf(findViewById<WebView>(R.id.tweetWebView)).lastLoadDataWithBaseURL?.data

/** Opens the tweet as the user would, and lets the embed finish drawing onto the canvas. */
fun openTweet(url: String) = openScreen(url).apply {
    waitFor("the embed") { loaded() != null }
    val webView = findViewById<WebView>(R.id.tweetWebView)
    // The page-finished call is made by hand with a twitter.com URL, standing in for the load a
    // real WebView would report.
    shadowOf(webView).webViewClient.onPageFinished(webView, "https://twitter.com")
    waitFor("the tweet image") { tweetBmpFromImageView != null }
}
