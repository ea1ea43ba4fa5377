/*
 * Holds a download-link reply: a success flag, plus nullable media URL and type.
 */
package com.hf.quotedreplies.data

data class TwitterDownloadUrlResponse(
    val success:Boolean,
    val media_url:String?,
    val media_type:String?
)
