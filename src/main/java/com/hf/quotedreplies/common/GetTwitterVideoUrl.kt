/*
 * Looks up a tweet by its numeric id on the IO dispatcher and returns the highest-bitrate MP4
 * video URL, using the shared twitter4j client held by QuotedApp. The id is parsed first, then a
 * bearer token is read if the OAuth2 authorization is not yet enabled, and only then is showStatus
 * called. The caught exceptions and a tweet without a usable video come back as ResultOf.Failure
 * with a user-facing message, not as a thrown exception.
 */
package com.hf.quotedreplies.common

import com.hf.quotedreplies.QuotedApp
import java.net.ConnectException
import java.net.UnknownHostException
import javax.inject.Inject
import javax.net.ssl.SSLException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import twitter4j.TwitterException
import twitter4j.auth.OAuth2Authorization

class GetTwitterVideoUrl @Inject constructor() {

    suspend operator fun invoke(tweetId: String): ResultOf<TwitterVideo> = withContext(Dispatchers.IO) {

        // Non-numeric input such as "12a" fails here before any network work.
        val id = tweetId.toLongOrNull() ?: return@withContext ResultOf.Failure("Invalid tweet url. Please check the link and try again")

        val twitter = QuotedApp.twitter4j
        // The client must carry an OAuth2Authorization, because this cast is not guarded.
        val auth = twitter.authorization as OAuth2Authorization

        try {
            val isOnlyBearerEnabled = !auth.isEnabled
            // The token is read only while auth is not enabled, so the bearer token is in place
            // before showStatus. A failed token fetch here gets its own message.
            if (isOnlyBearerEnabled) {
                auth.oAuth2Token
            }
        } catch (error: ConnectException) {
            error.printStackTrace()
            return@withContext ResultOf.Failure("An error occurred while connecting to Twitter. Please try again")
        } catch (error: TwitterException) {
            // twitter4j wraps a failed connection or a rejected key in its own exception.
            error.printStackTrace()
            return@withContext ResultOf.Failure("An error occurred while connecting to Twitter. Please try again")
        }

        try {
            // Any TwitterException from this call maps to the private-or-deleted message, whatever
            // its status code.
            val result = twitter.showStatus(id)

            // Highest-bitrate MP4 variant of the first media entity
            val variant = result.mediaEntities
                .firstOrNull()
                ?.videoVariants
                ?.filter { it.contentType == MIME_MP4 }
                ?.maxByOrNull { it.bitrate }

            // Variant is null when the tweet has no media or its first media has no MP4 variant.
            // For example, MP4 variants at 832000 and 2176000 plus an m3u8 stream give the 2176000
            // one.
            val url = variant?.url
            val contentType = variant?.contentType

            // ContentType equals MIME_MP4 whenever a variant was found, because of the filter
            // above.
            if (url != null && contentType != null) {
                return@withContext ResultOf.Success(TwitterVideo(url, contentType))
            } else {
                return@withContext ResultOf.Failure("Invalid tweet url. Please ensure the tweet contains a video or gif")
            }
        } catch (e: TwitterException) {
            return@withContext ResultOf.Failure("This tweet is either private or has been deleted")
        } catch (error: UnknownHostException) {
            // Network failures in the status lookup are handled as UnknownHostException or
            // SSLException, and other exception types propagate to the caller.
            return@withContext ResultOf.Failure("An error occurred while connecting to Twitter. Please try again")
        } catch (error: SSLException) {
            return@withContext ResultOf.Failure("An error occurred while connecting to Twitter. Please try again")
        }
    }

    companion object {
        private const val MIME_MP4 = "video/mp4"
    }
}
