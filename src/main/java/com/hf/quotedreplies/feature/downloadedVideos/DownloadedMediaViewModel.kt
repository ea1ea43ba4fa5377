/*
 * Loads the videos the app saved under a QuotedReplies folder and publishes them as LiveData for
 * the UI. fetchMedia picks a path by platform level: one queries MediaStore by relative path and
 * MIME type, newest first; the other lists the public Downloads/QuotedReplies directory and reads
 * each duration with MediaMetadataRetriever. Both do their I/O on the IO dispatcher and switch to
 * Main only to assign downloads. Durations are shown as minutes and seconds by toMMss.
 */
package com.hf.quotedreplies.feature.downloadedVideos

import android.app.Application
import android.content.ContentUris
import android.database.Cursor
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.hf.quotedreplies.common.Utils
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DownloadedMediaViewModel(val app: Application) : AndroidViewModel(app) {

    /**
     * Each successful fetch replaces the whole list rather than appending to it.
     */
    val downloads = MutableLiveData<List<VideoFileItem>>()
    var toast = MutableLiveData<String>()

    fun fetchMedia() {
        viewModelScope.launch {
            // Both branches are suspend functions run in viewModelScope, so the work is cancelled
            // when the ViewModel is cleared.
            if (Utils.isAtLeastQ) fetchVideosAtLeastQ()
            else fetchVideos()
        }
    }

    private suspend fun fetchVideosAtLeastQ() {
        val list = mutableListOf<VideoFileItem>()

        withContext(Dispatchers.IO) {
            val projection = arrayOf(
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATE_ADDED,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Video.Media.DURATION
            )
            val mVideoUri: Uri = MediaStore.Files.getContentUri("external")

            // SQL LIKE with % wildcards on both sides matches any relative path containing
            // QuotedReplies and any MIME type containing video, such as video/mp4.
            val selection = "${MediaStore.Files.FileColumns.RELATIVE_PATH} like ? AND " +
                    "${MediaStore.Files.FileColumns.MIME_TYPE} like ?"
            val selectionArgs = arrayOf("%QuotedReplies%",
                "%video%")
            val sortOrder = "${MediaStore.Files.FileColumns.DATE_ADDED} DESC"

            // When the query yields no cursor, the function returns without touching downloads, so
            // observers keep the previous list.
            val cursor: Cursor = getApplication<Application>().contentResolver.query(mVideoUri, projection, selection, selectionArgs, sortOrder) ?: return@withContext
            cursor.use {
                val nameColumn: Int = it.getColumnIndexOrThrow(
                    MediaStore.Files.FileColumns.DISPLAY_NAME)
                val idColumn: Int = it.getColumnIndexOrThrow(
                    MediaStore.Files.FileColumns._ID)
                val dateAddedColumn: Int = it.getColumnIndexOrThrow(
                    MediaStore.Files.FileColumns.DATE_ADDED)
                val mimeTypeColumn: Int = it.getColumnIndexOrThrow(
                    MediaStore.Files.FileColumns.MIME_TYPE)
                val durationColumn: Int = it.getColumnIndexOrThrow(
                    MediaStore.Video.Media.DURATION)

                while (cursor.moveToNext()) {
                    val name = cursor.getString(nameColumn)
                    val type = cursor.getString(mimeTypeColumn)
                    val id = cursor.getLong(idColumn)
                    // Duration is read as text and may be null for rows without that metadata;
                    // such items get an empty duration.
                    val duration = cursor.getString(durationColumn)
                    val dateAdded = cursor.getString(dateAddedColumn)
                    // Appends the row id to the external files URI, giving each item its own
                    // content URI for later access.
                    val contentUri = ContentUris.withAppendedId(mVideoUri, id)

                    val videoItem = VideoFileItem.AtLeastQ(
                        name = name,
                        downloadedAt = dateAdded,
                        fileExt = type,
                        duration = if (duration == null) "" else toMMss(duration),
                        contentUri = contentUri
                    )
                    list.add(videoItem)
                }

                // LiveData.value may only be set on the main thread, hence the switch before
                // publishing.
                withContext(Dispatchers.Main) {
                    downloads.value = list
                }
            }
        }
    }


    private suspend fun fetchVideos() {
        withContext(Dispatchers.IO) {
            val path = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            val quotedRepliesDir = File(path, "QuotedReplies")
            // listFiles returns null when the directory is missing or not a directory; nothing is
            // published then. An empty directory publishes an empty list.
            val files = quotedRepliesDir.listFiles() ?: return@withContext

            val list = mutableListOf<VideoFileItem>()
            for (file in files) {
                // Items keep the order listFiles returns, and the MIME-like type is built from the
                // file extension, so clip.mp4 becomes video/mp4.
                val fileItem = VideoFileItem.LessThanQ(
                    name = file.name,
                    downloadedAt = file.lastModified().toString(),
                    fileExt = "video/${file.extension}",
                    duration = getDuration(file)?.let { toMMss(it.toString()) } ?: "",
                    filePath = file.path
                )
                list.add(fileItem)
            }

            withContext(Dispatchers.Main) {
                downloads.value = list
            }
        }
    }

    /**
     * Returns null when metadata is absent, is not a number, or setDataSource throws; the
     * retriever is released in every case.
     */
    private fun getDuration(file: File): Long? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(file.absolutePath)
            val durationStr = retriever.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_DURATION
            )
            durationStr?.toLongOrNull()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            retriever.release()
        }
    }

    /**
     * Input that is not a number is returned unchanged. For 125000 ms: 2 minutes, and 125 seconds
     * mod 60 gives 5, so "02:05". Hours are dropped: 3725000 ms gives 62 minutes mod 60 = 2 and
     * 3725 seconds mod 60 = 5, also "02:05".
     */
    private fun toMMss(duration: String): String {
        val longValue = duration.toLongOrNull() ?: return duration

        val minutes = TimeUnit.MILLISECONDS.toMinutes(longValue)
        val minutesInHours = TimeUnit.HOURS.toMinutes(1)
        val remainingMinutes = minutes % minutesInHours
        val seconds = TimeUnit.MILLISECONDS.toSeconds(longValue)
        val secondsInMinutes = TimeUnit.MINUTES.toSeconds(1)
        val remainingSeconds = seconds % secondsInMinutes

        return "%02d:%02d".format(remainingMinutes, remainingSeconds)
    }
}
