/*
 * Sends analytics events to Mixpanel through logEvent, which every public method uses. logQuoted
 * also reports a Firebase select-content event and sends the same bundle, converted to a string
 * map, to Mixpanel. Null urls and tweet ids are sent as empty strings.
 */
package com.hf.quotedreplies.common

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.hf.quotedreplies.analytics.Mixpanel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class Tracking @Inject constructor(
  @ApplicationContext private val context: Context,
  private val mixpanel: Mixpanel
) {

  /**
   * Lazy, so the Firebase instance is only obtained on the first logQuoted call.
   */
  private val firebaseAnalytics: FirebaseAnalytics by lazy { FirebaseAnalytics.getInstance(context) }

  fun logQuoted(url: String, valid: Boolean) {
    val bundle = Bundle().apply {
      putString("url", url)
      // Stored as a String because toMap reads values with getString, which yields null for a
      // Boolean entry.
      putString("valid", valid.toString())
      putString(FirebaseAnalytics.Param.CONTENT_TYPE, "tweet")
    }
    firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
    logEvent("quoted replies card clicked", bundle.toMap())
  }

  fun onTweetToImageCardClicked(urlShared: String?) {
    logEvent("share_to_IG_card_clicked", mapOf("url" to (urlShared ?: "")))
  }

  fun onMediaDownloadCardClicked(urlShared: String?) {
    logEvent("media_download_card_clicked", mapOf("url" to (urlShared ?: "")))
  }

  fun onShareTweetImageClicked(tweetId: String?) {
    logEvent("share_tweet_image_clicked", mapOf("tweetId" to (tweetId ?: "")))
  }

  fun onMediaDownloadUrlSubmitted(url: String, isValid: Boolean) {
    logEvent("media download url submitted", mapOf("url" to url, "valid" to "$isValid"))
  }

  fun logEvent(name: String, props: Map<String, String>? = null) {
    mixpanel.trackEvent(name, props)
  }

  /**
   * Every key is copied; a value that getString cannot return as a String becomes "".
   */
  private fun Bundle.toMap(): Map<String, String> = buildMap {
    keySet().forEach { key ->
      put(key, getString(key) ?: "")
    }
  }

  fun onDownloadClickedWithUrl(tweetId: String, withTweet: Boolean) {
    logEvent("download_video_started", mapOf("tweetId" to (tweetId), "withTweet" to withTweet.toString()))
  }

  fun onVideoPlusTweetGenerationComplete(success: Boolean, tweetId: String, error: String? = null) {
    logEvent("download_video_plus_tweet_complete", mapOf("success" to success.toString(), "tweetId" to tweetId, "error" to (error ?: "")))
  }

}
