/*
 * Bundles the fixed inputs for one media download; all six fields are required.
 */
package com.hf.quotedreplies.data

data class DownloadParams(
    val mediaUrl: String,
    val tweetId: String,
    val tweetUrl: String,
    val type: String,
    val fileName: String,
    val path: String
)
