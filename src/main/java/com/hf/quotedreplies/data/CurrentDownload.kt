/*
 * Holds the state of one download; progress, workId and downloadId are mutable so they can change
 * after creation, while the other fields stay fixed.
 */
package com.hf.quotedreplies.data

data class CurrentDownload(
    val mediaUrl: String,
    val tweetId: String,
    val tweetUrl: String = "",
    val fileName: String,
    val text: String?=null,
    val thumbnail: String?=null,
    val screenName: String? = "Twitter User",
    var progress: String? = "0",
    var workId: String? = null,
    val type: String? = "mp4",
    var downloadId: String? = null
)
