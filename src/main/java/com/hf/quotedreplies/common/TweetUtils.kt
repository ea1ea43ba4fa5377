/*
 * Stateless helpers that turn tweet fields into display text: an HTML source into plain text,
 * screen names into handles, entity ranges into colored spans, and dates into a fixed pattern.
 */
package com.hf.quotedreplies.common

import android.graphics.Color
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import com.twitter.twittertext.Extractor
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TweetUtils {
    fun String.extractTweetSource(): String {
        return Html.fromHtml(this).toString()
    }

    fun formatScreenName(screenName: CharSequence): CharSequence {
        return when {
            screenName.isEmpty() -> ""
            screenName[0] != '@' -> "@${screenName}"
            else -> screenName
        }
    }

    fun tweetToSpannable(text: String, ranges: List<Extractor.Entity>): SpannableString {
        val spannable = SpannableString(text)
        ranges.forEach { entity ->
            val link = ForegroundColorSpan(Color.parseColor("#00acee"))
            spannable.setSpan(link, entity.start, entity.end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
        return spannable
    }

    private const val format = "h:mm a · MMM d yyyy"
    /**
     * One formatter is built with the default locale when the object first loads, and every call
     * shares it.
     */
    private val TWEET_DATE_FORMAT = SimpleDateFormat(format, Locale.getDefault())
    fun Date.toTweetDate(): String? {
        return try {
            TWEET_DATE_FORMAT.format(this)
        } catch (e: ParseException) {
            null
        }
    }
}
