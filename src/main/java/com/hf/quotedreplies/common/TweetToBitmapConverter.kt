/*
 * Turns a tweet id into a bitmap of a tweet card. invoke gets a ResultOf from tweetSync, returns
 * null on Failure, and on Success passes the Status to inflateTweetImage. That method builds the
 * display text on the caller's dispatcher: it cuts the text to the display range, drops media and
 * quoted-tweet links, expands URLs and colors the entities. It then switches to Main to fill the
 * views in rootLayout and draw them. rootLayout must already contain views with the ids used here.
 */
package com.hf.quotedreplies.common

import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.drawToBitmap
import com.hf.quotedreplies.R
import com.hf.quotedreplies.common.TweetUtils.extractTweetSource
import com.hf.quotedreplies.common.TweetUtils.formatScreenName
import com.hf.quotedreplies.common.TweetUtils.toTweetDate
import com.hf.quotedreplies.common.TweetUtils.tweetToSpannable
import com.squareup.picasso.Picasso
import com.twitter.twittertext.Extractor
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import twitter4j.Status
import kotlin.math.min

class TweetToBitmapConverter {

    private val tweetSync = TweetSync()

    suspend operator fun invoke(rootLayout: ViewGroup, tweetId: Long): Bitmap? =
        when (val result = tweetSync(tweetId)) {
            is ResultOf.Success -> inflateTweetImage(result.value, rootLayout)
            is ResultOf.Failure -> null
        }


    @Suppress("BlockingMethodInNonBlockingContext")
    private suspend fun inflateTweetImage(tweet: Status, rootLayout: ViewGroup): Bitmap {
        val extractor = Extractor()
        val endIndex = tweet.displayTextRangeEnd
        val startIndex = tweet.displayTextRangeStart
        // Keeps the text from startIndex through endIndex inclusive, so start 0 and end 4 on
        // "hello world" give "hello"; min stops endIndex + 1 from going past the text length.
        var cleanTweet = tweet.text.substring(startIndex, min(endIndex + 1, tweet.text.length))
        val userAvatar = tweet.user.profileImageURLHttps
        val userHandle = formatScreenName(tweet.user.screenName)
        val userName = tweet.user.name
        val timestamp = tweet.createdAt.toTweetDate()
        val source = tweet.source.extractTweetSource()
        val isVerified = tweet.user.isVerified
        val quotedPermalink = tweet.quotedStatusPermalink
        if (quotedPermalink != null) {
            cleanTweet = cleanTweet.replace(quotedPermalink.url, "")
        }
        // Removes both link forms of each media item, so no media URL is left in the text.
        tweet.mediaEntities.forEach {
            cleanTweet = cleanTweet.replace(it.mediaURL, "")
                .replace(it.url, "")
        }
        tweet.urlEntities.forEach {
            cleanTweet = cleanTweet.replace(it.url, it.displayURL)
        }
        val entities = ArrayList<Extractor.Entity>()
        // Entities are extracted from the rewritten text, so their start and end indices match the
        // text that tweetToSpannable colors.
        entities.addAll(extractor.extractEntitiesWithIndices(cleanTweet))
        val tweetContent = tweetToSpannable(cleanTweet.trimEnd(), entities)
        // Views may only be touched on the main thread, so all view updates and the drawing run in
        // this Main context.
        return withContext(Dispatchers.Main) {
            Picasso.get().load(userAvatar)
                .into(rootLayout.findViewById<CircleImageView>(R.id.avatar))
            rootLayout.findViewById<TextView>(R.id.user_name_tv).text = userName
            rootLayout.findViewById<TextView>(R.id.tweet_handle).text = userHandle
            rootLayout.findViewById<TextView>(R.id.tweet_content).text = tweetContent
            rootLayout.findViewById<TextView>(R.id.tweet_date).text = "$timestamp · "
            rootLayout.findViewById<TextView>(R.id.tweet_source).text =
                "made with ${rootLayout.context.getString(R.string.app_name)} ❤️"
            if (isVerified)
                rootLayout.findViewById<TextView>(R.id.user_name_tv)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.ic_baseline_verified_24,
                        0
                    )
            // Give the views (and the avatar load) a moment before drawing
            delay(500)
            // drawToBitmap needs rootLayout to be laid out already, or it throws.
            rootLayout.drawToBitmap()
        }
    }
}
