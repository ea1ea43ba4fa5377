/*
 * Carries a single tweet ID string under the field name tweet_id_str.
 */
package com.hf.quotedreplies.data

data class LogTweetBody(val tweet_id_str: String)
