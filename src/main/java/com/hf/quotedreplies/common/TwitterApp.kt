/*
 * Two named constants with no extra data or behavior.
 */
package com.hf.quotedreplies.common

enum class TwitterApp {
    TWITTER_MAIN,
    TWITTER_LITE
}
