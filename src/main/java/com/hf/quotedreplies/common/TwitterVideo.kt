/*
 * Immutable value that pairs a video URL with its content type string.
 */
package com.hf.quotedreplies.common

data class TwitterVideo(val url: String, val contentType: String)
