/*
 * Models one downloaded video entry: every variant shares text fields for name, download time,
 * extension and duration, and adds its own locator, either a file path or a content Uri.
 */
package com.hf.quotedreplies.feature.downloadedVideos

import android.net.Uri

/**
 * Being sealed, a when over VideoFileItem can cover both variants without an else branch.
 */
sealed class VideoFileItem(
	open val name: String,
	open val downloadedAt: String,
	open val fileExt: String,
	open val duration: String,
) {

	data class LessThanQ(
		override val name: String,
		override val downloadedAt: String,
		override val fileExt: String,
		override val duration: String,
		val filePath: String,
	) : VideoFileItem(name, downloadedAt, fileExt, duration)

	data class AtLeastQ(
		override val name: String,
		override val downloadedAt: String,
		override val fileExt: String,
		override val duration: String,
		val contentUri: Uri,
	) : VideoFileItem(name, downloadedAt, fileExt, duration)

}
