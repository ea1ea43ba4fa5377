package com.hf.quotedreplies.common

import com.hf.quotedreplies.QuotedApp
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine
import twitter4j.Status
import twitter4j.TwitterException
import twitter4j.auth.OAuth2Authorization

class TweetSync @Inject constructor() {

  /**
   * Runs on the IO dispatcher because showStatus is a blocking network call.
   */
  suspend operator fun invoke(tweetId: Long): ResultOf<Status> = withContext(Dispatchers.IO) {
    suspendCancellableCoroutine { cont ->
      val auth = QuotedApp.twitter4j
        .getAuthorization() as OAuth2Authorization
      // Every path resumes the continuation exactly once; a failed token fetch is a
      // TwitterException too.
      try {
        if (!auth.isEnabled) {
          auth.oAuth2Token
        }
        val status: Status? = QuotedApp.twitter4j.showStatus(tweetId)
        if (status != null) {
          cont.resume(ResultOf.Success(status))
        } else {
          cont.resume(ResultOf.Failure("This tweet is either private or has been deleted"))
        }
      } catch (ex: TwitterException) {
        // Any TwitterException maps to the same message as a null status; only the throwable tells
        // the two apart.
        cont.resume(ResultOf.Failure("This tweet is either private or has been deleted", ex))
      }
    }
  }
}
