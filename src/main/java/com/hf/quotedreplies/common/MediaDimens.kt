/*
 * Immutable pair of integer height and width, and equality compares both.
 */
package com.hf.quotedreplies.common

data class MediaDimens(
    val height: Int,
    val width: Int
)
