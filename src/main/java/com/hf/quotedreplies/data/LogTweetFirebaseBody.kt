/*
 * Carries a single tweet ID string under the camelCase field name tweetId.
 */
package com.hf.quotedreplies.data

data class LogTweetFirebaseBody(val tweetId: String)
