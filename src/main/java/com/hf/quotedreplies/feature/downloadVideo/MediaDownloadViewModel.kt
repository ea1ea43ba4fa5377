/*
 * Turns a tweet URL into a video download and keeps a live list of running downloads for the UI.
 * startDownload resolves the video URL and queues the download through Downloader.
 * setUpFetchListeners then sends each Fetch update into currentDownloads, which is keyed by the
 * download tag (the file name). A completed download flagged for stitching is combined with a
 * rendered image of its tweet through FFmpeg, and the temp files are removed afterwards. The list
 * is read back from SharedPrefsRepo in init, saved in onBackPressed and cleared in onCleared.
 */
package com.hf.quotedreplies.feature.downloadVideo

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import android.widget.FrameLayout

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.hf.quotedreplies.R
import com.hf.quotedreplies.SingleLiveEvent
import com.hf.quotedreplies.common.FFMpegUtils
import com.hf.quotedreplies.common.FileUtils
import com.hf.quotedreplies.common.GetTwitterVideoUrl
import com.hf.quotedreplies.common.ResultOf
import com.hf.quotedreplies.common.ResultWithLoading
import com.hf.quotedreplies.common.Text
import com.hf.quotedreplies.common.Tracking
import com.hf.quotedreplies.common.TweetIdExtractorFromIntent
import com.hf.quotedreplies.common.TweetSync
import com.hf.quotedreplies.common.TweetToBitmapConverter
import com.hf.quotedreplies.common.Utils
import com.hf.quotedreplies.data.CurrentDownload
import com.hf.quotedreplies.data.SharedPrefsRepo
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Status
import com.tonyodev.fetch2core.DownloadBlock

import dagger.hilt.android.qualifiers.ApplicationContext

import java.io.File
import java.io.FileOutputStream

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

class MediaDownloadViewModel @Inject constructor(
    @ApplicationContext val context: Context,
    private val downloader: Downloader,
    private val tracking: Tracking,
    private val sharedPrefsRepo: SharedPrefsRepo,
    private val tweetIdExtractorFromIntent: TweetIdExtractorFromIntent,
    private val tweetSync: TweetSync,
    private val getTwitterVideoUrl: GetTwitterVideoUrl,
) : ViewModel() {



    /**
     * Root view that TweetToBitmapConverter renders the tweet into. It is lateinit, so
     * setTweetRootLayout must run before any stitched download completes, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tweetImageLayout: ViewGroup

    /**
     * True from the moment startDownload is called until the video URL lookup returns. It is also
     * set to false as soon as rendering starts.
     */
    val progressIndicator = MutableLiveData<Boolean>()

    /**
     * Stitching state shown to the UI: NotLoading, or Loading with the FFmpeg progress value.
     */
    val renderingProgressIndicator = MutableLiveData<RenderingProgress>()

    /**
     * Active downloads keyed by the download tag, which equals the file name set in startDownload.
     * Updates change the map in place and then post the same map to notify observers.
     */
    val currentDownloads = MutableLiveData<MutableMap<String, CurrentDownload>>()

    /**
     * One-shot UI events: messages and the video type selector.
     */
    val actionState = SingleLiveEvent<ActionState>()

    /**
     * Ids of downloads that reached Completed, Failed or Cancelled. addToCurrentDownloads checks
     * it so a late tweetSync result cannot re-add an entry that has already ended.
     */
    private val completedIds = mutableListOf<Int>()

    /**
     * When no value has been set yet, this returns a new empty map each time, so changes made to
     * that map are not kept unless it is posted.
     */
    private fun getCurrentDownloadsMap(): MutableMap<String, CurrentDownload> {
        return currentDownloads.value ?: mutableMapOf()
    }

    init {
        // Restores only saved entries whose fileName matches the tag of a download that Fetch
        // still reports as DOWNLOADING. Saved entries with no running download are dropped.
        val localCurrentDownloads =
            sharedPrefsRepo.getCurrentDownloads()
        val currentDownloadsMap = HashMap<String, CurrentDownload>()
        downloader.fetch.getDownloadsWithStatus(Status.DOWNLOADING) { downloads ->
            for (fetchDownload in downloads) {

                val currentDownload = localCurrentDownloads.firstOrNull { currentDownload ->
                    currentDownload.fileName == fetchDownload.tag
                }

                if (currentDownload != null) {
                    currentDownloadsMap[currentDownload.fileName] = currentDownload
                }
            }
        }
        // The callback above writes into this same map instance, so entries it adds become part of
        // currentDownloads' value.
        currentDownloads.value = currentDownloadsMap

        viewModelScope.launch {
            setUpFetchListeners()
        }
    }

    private fun setUpFetchListeners() {
        // Each callback is turned into a FetchUpdate. Every terminal update (Completed, Failed,
        // Cancelled) records the id in completedIds and removes the entry from the list.
        downloader.setListeners { update ->
            when (update) {
                is FetchUpdate.Started -> {
                    addToCurrentDownloads(update.download)
                }
                is FetchUpdate.Progress -> {
                    Timber.tag("qrtLT29").d(update.download.progress.toString())
                    updateDownloadProgress(update.download)
                }
                is FetchUpdate.Completed -> {
                    showMessage(Text.StringRes(R.string.download_complete))
                    completedIds.add(update.download.id)
                    removeDownload(update.download)
                    // Runs after removeDownload, so the stitched file never shows in the list.
                    // handleVideoStitching returns at once unless the request carries
                    // stitchTweet=true.
                    handleVideoStitching(update.download)
                }
                is FetchUpdate.Failed -> {
                    showMessage(Text.StringRes(R.string.download_failed_try_again))
                    // The download is cancelled in Fetch and its partial file deleted, so a failed
                    // download leaves nothing behind. Like a completed one, it is not added back.
                    completedIds.add(update.download.id)
                    downloader.cancelDownload(update.download.id)
                    removeDownload(update.download)
                    deleteFile(update.download)
                }
                is FetchUpdate.Cancelled -> {
                    showMessage(Text.StringRes(R.string.download_cancelled))
                    completedIds.add(update.download.id)
                    removeDownload(update.download)
                    // Only the Failed and Cancelled branches delete the file. A completed download
                    // stays unless stitching removes its temp video.
                    deleteFile(update.download)
                }
            }
        }
    }

    private fun showMessage(message: Text) {
        // postValue is used because listener callbacks may arrive off the main thread.
        actionState.postValue(ActionState.ShowMessage(message))
    }

    /**
     * State of the FFmpeg stitching step. Loading.progress is whatever the stitch flow reports as
     * its Loading value.
     */
    sealed class RenderingProgress {
        object NotLoading : RenderingProgress()
        data class Loading(val progress: Int): RenderingProgress()
    }

    /**
     * Switches to Main so both LiveData values can be set directly. Starting hides the URL
     * spinner. A null progress becomes 0, so (true) gives Loading(0) and (false) gives NotLoading
     * whatever progress is passed.
     */
    private suspend fun handleRenderingProgressIndicator(active: Boolean, progress: Int? = null) {
        withContext(Dispatchers.Main) {
            if (active) {
                progressIndicator.value = false
            }
            renderingProgressIndicator.value = if (!active) {
                RenderingProgress.NotLoading
            } else {
                RenderingProgress.Loading(progress ?: 0)
            }
        }
    }

    private fun handleVideoStitching(download: Download) {
        // A missing header becomes null, and null.toBoolean() is false, so plain downloads are
        // skipped. A stitch request with no tweetId header is skipped too.
        if (download.request.headers["stitchTweet"].toBoolean()) {
            val id = download.request.headers["tweetId"] ?: return

            viewModelScope.launch(Dispatchers.IO) {
                handleRenderingProgressIndicator(true)

                // The tweet is rendered to a bitmap on the IO dispatcher before any FFmpeg work
                // starts.
                val tweetBitmap = TweetToBitmapConverter().invoke(
                    tweetImageLayout,
                    id.toLong()
                ) ?: run {
                    // Without the tweet there is nothing to render: the indicator is cleared and
                    // the downloaded temp video removed.
                    handleRenderingProgressIndicator(false)
                    FileUtils.deleteFile(File(download.file))
                    return@launch
                }

                // Every intermediate path goes in here, the downloaded temp video included, so the
                // finally block deletes all of them whether stitching succeeds or fails.
                val tempFilesList = mutableListOf<String>()

                try {
                    val vidPath = download.file
                    tempFilesList.add(vidPath)

                    // PNG at quality 100 keeps the tweet image lossless before FFmpeg reads it
                    // back.
                    val tempTweetFile = FileUtils.createTempImageFile(context)
                    FileOutputStream(tempTweetFile).use { out ->
                        tweetBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                    }
                    var tweetPath = tempTweetFile.path
                    tempFilesList.add(tweetPath)

                    val tweetDimen = with(FFMpegUtils) { tweetPath.mediaDimens() }?.also {
                        with(FFMpegUtils) { it.logFFMpeg() }
                    }
                    val vidDimen = with(FFMpegUtils) { vidPath.mediaDimens() }?.also {
                        with(FFMpegUtils) { it.logFFMpeg() }
                    }

                    // Both sizes are needed for the layout below. The message is shown first and
                    // then the throw sends control to catch and finally.
                    if (tweetDimen == null || vidDimen == null) {
                        showMessage(Text.StringRes(R.string.error_storing_video))
                        throw IllegalStateException("tweetDimen = $tweetDimen, vidDimen = $vidDimen")
                    }

                    // Only a tweet wider than the video is scaled down to the video's width. A
                    // narrower one keeps its size and is centred later by the padding.
                    if (tweetDimen.width > vidDimen.width) {
                        val tempScaledTweetImagePath =
                            FileUtils.createTempImageFile(context).path
                        tempFilesList.add(tempScaledTweetImagePath)

                        FFMpegUtils.scaleImageWidthToVideo(
                            tweetPath,
                            vidDimen.width,
                            tempScaledTweetImagePath
                        )

                        tweetPath = tempScaledTweetImagePath
                    }

                    // The size is measured again because scaling may have changed the tweet's
                    // height, and that height sets the canvas and the video's y offset.
                    val postScaleTweetDimen = with(FFMpegUtils) { tweetPath.mediaDimens() }?.also {
                        with(FFMpegUtils) { it.logFFMpeg() }
                    } ?: run {
                        showMessage(Text.StringRes(R.string.error_generating_video))
                        throw IllegalStateException("postScaleTweetDimen = null")
                    }

                    val tempRoundedPath = FileUtils.createTempImageFile(context).path
                    tempFilesList.add(tempRoundedPath)

                    // The canvas is the video width by the video height plus the tweet height,
                    // passed through asEvenInt. The returned newW, newH and paddings set both the
                    // pad and the overlay offsets.
                    val ar = FFMpegUtils.getAspectRatioAlignment(
                        width = vidDimen.width,
                        height = with(FFMpegUtils) { vidDimen.height.plus(postScaleTweetDimen.height).asEvenInt() }
                    )

                    // The tweet is padded onto a white canvas of the aligned size. This padded
                    // image becomes the base that the video is overlaid on.
                    FFMpegUtils.padTweetForVideo(
                        fileName = tweetPath,
                        outH = ar.newH,
                        outW = ar.newW,
                        x = ar.horizontalPadding,
                        y = ar.verticalPadding,
                        color = "white",
                        outDir = tempRoundedPath
                    )

                    // On Android 10 and above the output is a MediaStore entry handed to FFmpeg
                    // through a SAF write parameter. Below that it is a plain file named
                    // "<tweetId>_<millis>.mp4".
                    val outputPath = if (Utils.isAtLeastQ) {
                        val videoUri = FileUtils.createVideoFileAtLeast29(
                            context,
                            Utils.generateFileName(),
                            "video/mp4"
                        )
                        FFmpegKitConfig.getSafParameterForWrite(context, videoUri)
                    } else {
                        val vidTitle = id + "_" + System.currentTimeMillis() + ".mp4"
                        FileUtils.createVideoFile(vidTitle).path
                    }

                    // The video is centred horizontally and placed below the padded tweet image
                    val safeHorizontalOffset = ar.newW.minus(vidDimen.width).div(2)
                    val vPadding = ar.verticalPadding
                    // Example: with newW 1080 and video width 720, x is (1080-720)/2 = 180. With a
                    // tweet height of 400 and verticalPadding 20, y is 420.
                    val verticalOffset = postScaleTweetDimen.height.plus(vPadding)

                    // collect suspends until the stitch flow finishes, so the finally block
                    // deletes temp files only after FFmpeg is done with them.
                    FFMpegUtils
                        .stitchVidToImage(
                            vidDir = vidPath,
                            imageDir = tempRoundedPath,
                            xBy = safeHorizontalOffset,
                            yBy = verticalOffset,
                            outDir = outputPath,
                            waterMark = null
                        ).collect { result ->
                            when (result) {
                                is ResultWithLoading.Success -> {

                                    // handleRenderingProgressIndicator switches to Main on its own
                                    // as well; here the whole success block, tracking included,
                                    // runs on Main.
                                    withContext(Dispatchers.Main) {
                                        handleRenderingProgressIndicator(false)
                                        showMessage(Text.StringRes(R.string.video_is_ready))
                                        tracking.onVideoPlusTweetGenerationComplete(true, id)
                                    }
                                }
                                is ResultWithLoading.Loading -> {
                                    // Each Loading value is posted as rendering progress while
                                    // FFmpeg runs.
                                    handleRenderingProgressIndicator(
                                        true,
                                        progress = result.value
                                    )
                                }
                                is ResultWithLoading.Failure -> {
                                    tracking.onVideoPlusTweetGenerationComplete(
                                        false,
                                        id,
                                        result.message
                                    )
                                    handleRenderingProgressIndicator(false)
                                    showMessage(Text.StringRes(R.string.error_generating_video))
                                }
                            }
                        }
                } catch (e: Exception) {
                    // No message is shown here. The failing step above has already shown its own
                    // message when it could.
                    tracking.onVideoPlusTweetGenerationComplete(false, id, e.message)
                    handleRenderingProgressIndicator(false)
                    FirebaseCrashlytics.getInstance().recordException(e)
                } finally {
                    // Runs after success, failure or exception, so the downloaded temp video and
                    // all intermediate images are removed in every case.
                    tempFilesList.forEach { filePath ->
                        FileUtils.deleteFile(File(filePath))
                        Timber.tag("FFMPEGutils").d("deleting $filePath")
                    }
                }
            }
        }
    }

    /**
     * Content URIs on Android 10 and above are deleted through the ContentResolver, matching on
     * display name equal to the tag. A missing tag means nothing is deleted.
     */
    private fun deleteFile(download: Download) {
        viewModelScope.launch {
            // A stitched download was saved to a plain temp path, so it is deleted as a file.
            if (Utils.isAtLeastQ && download.fileUri.scheme == ContentResolver.SCHEME_CONTENT) {
                deleteFileFromDeviceForAtLeastQ(download.fileUri, download.tag ?: return@launch)
            } else {
                val file = File(download.file)
                if (file.exists()) {
                    file.delete()
                }
            }
        }
    }

    /**
     * Only SecurityException is caught. Any other exception from the resolver propagates to the
     * caller's coroutine.
     */
    private suspend fun deleteFileFromDeviceForAtLeastQ(videoUri: Uri, fileName: String) {
        withContext(Dispatchers.IO) {
            try {
                context.contentResolver.delete(
                    videoUri,
                    "${MediaStore.MediaColumns.DISPLAY_NAME} = ?",
                    arrayOf(fileName)
                )
            } catch (e: SecurityException) {
                // Deletion not permitted; ignore
            }
        }
    }

    /**
     * Clears the saved list when the ViewModel is destroyed. Only saveCurrentDownloads in
     * onBackPressed writes it.
     */
    override fun onCleared() {
        super.onCleared()
        sharedPrefsRepo.deleteAllDownloads()
    }

    /**
     * A download with no numeric tweetId header or no tag is never listed, and its later Progress
     * updates are ignored too.
     */
    private fun addToCurrentDownloads(download: Download) {
        val id = download.headers["tweetId"]?.toLongOrNull() ?: return
        val fileName = download.tag ?: return

        viewModelScope.launch {
            // Suspends while the tweet is fetched, so terminal updates for this download can
            // arrive before it resumes.
            val tweetResult = tweetSync.invoke(id)

            if (tweetResult is ResultOf.Success) {
                val tweet = tweetResult.value
                // Completed, Failed or Cancelled can arrive while tweetSync is suspended. Without
                // this check the entry would reappear after removeDownload had already dropped it.
                if (download.id in completedIds) {
                    // Skip downloads that have already ended.
                    return@launch
                }

                val localDownloadsMap = getCurrentDownloadsMap()

                // The row is built from the request headers and the synced tweet: the author's
                // screen name and the first media entity's HTTPS URL as thumbnail.
                val mediaUrl = download.headers["mediaUrl"] ?: ""
                val user = tweet.user?.screenName
                val thumbUrl = tweet.mediaEntities?.firstOrNull()?.mediaURLHttps
                localDownloadsMap[fileName] = CurrentDownload(
                    mediaUrl,
                    id.toString(),
                    fileName = fileName,
                    text = tweet.text,
                    thumbnail = thumbUrl,
                    screenName = user,
                    downloadId = download.id.toString()
                )

                // The map was changed in place, so posting it again is what notifies observers.
                currentDownloads.postValue(getCurrentDownloadsMap())

            } else {
                if (tweetResult is ResultOf.Failure) {
                    if (tweetResult.message != null) {
                        showMessage(Text.Raw(tweetResult.message))
                    } else {
                        showMessage(Text.StringRes(R.string.unexpected_error_check_url_try_again))
                    }
                }
            }
        }
    }

    /**
     * Progress is stored only for entries already added by addToCurrentDownloads. Updates that
     * arrive before tweetSync succeeds are dropped. A progress of 42 is stored as "42".
     */
    private fun updateDownloadProgress(download: Download) {
        val fileName = download.tag ?: return
        if (!getCurrentDownloadsMap().containsKey(fileName)) {
            return
        }
        val localDownloadsMap = getCurrentDownloadsMap()
        getCurrentDownloadsMap()[fileName]!!.copy(
            progress = download.progress.toString()
        ).also {
            localDownloadsMap[fileName] = it
        }
        currentDownloads.postValue(getCurrentDownloadsMap())
    }

    /**
     * Removing an unknown tag changes nothing, but the map is still posted.
     */
    private fun removeDownload(download: Download) {
        val fileName = download.tag ?: return
        getCurrentDownloadsMap().remove(fileName)
        currentDownloads.postValue(getCurrentDownloadsMap())
    }


    /**
     * The spinner is set synchronously before the lookup starts, so this must be called on the
     * main thread. It is cleared when the lookup succeeds or fails.
     */
    private fun startDownload(tweetId: String, stitchTweet: Boolean) {
        tracking.onDownloadClickedWithUrl(tweetId, stitchTweet)

        progressIndicator.value = true

        viewModelScope.launch {
            val vidUrlResult = getTwitterVideoUrl(tweetId)
            if (vidUrlResult is ResultOf.Success) {
                progressIndicator.value = false
                val info = vidUrlResult.value
                val fileExt = MimeTypeMap.getFileExtensionFromUrl(info.url)
                val mimeType = info.contentType

                Timber.tag("download url - url").d(info.url)
                Timber.tag("download url - ext").d(fileExt)
                Timber.tag("download url - mime").d(mimeType)

                // Example: tweet "123" gives "123_<millis>", and with an mp4 URL the tag becomes
                // "123_<millis>.mp4". This matches the key used in currentDownloads.
                val vidTitle = tweetId + "_" + System.currentTimeMillis()

                // Stitched downloads go to a temp file tagged with its name and carry
                // stitchTweet=true, so Completed sends them to handleVideoStitching.
                if (stitchTweet) {
                    val tempFile = FileUtils.createTempVideoFile(context)
                    downloader.downloadToPath(
                        filePath = tempFile.path,
                        url = info.url,
                        tag = tempFile.name,
                        tweetId = tweetId,
                        stitchTweet = true,
                    )
                } else if (Utils.isAtLeastQ) {
                    // The MediaStore entry is created before the download starts. If creation
                    // returns null, only an error message is shown and no download is queued.
                    val destinationUri = FileUtils.createVideoFileAtLeast29(
                        context,
                        vidTitle, mimeType
                    )

                    if (destinationUri != null) {
                        downloader.downloadToUri(
                            fileUri = destinationUri,
                            url = info.url,
                            tag = "$vidTitle.$fileExt",
                            tweetId = tweetId
                        )
                    } else {
                        showMessage(Text.StringRes(R.string.generic_error_try_again))
                    }
                } else {
                    val vidTitleWithExt = "$vidTitle.$fileExt"
                    val destPath = FileUtils.createVideoFile(vidTitleWithExt).path
                    downloader.downloadToPath(
                        filePath = destPath,
                        url = info.url,
                        tag = "$vidTitle.$fileExt",
                        tweetId = tweetId
                    )
                }
            } else {
                if (vidUrlResult is ResultOf.Failure) {
                    progressIndicator.value = false
                    if (vidUrlResult.message != null) {
                        showMessage(Text.Raw(vidUrlResult.message))
                    } else {
                        showMessage(Text.StringRes(R.string.unexpected_error_check_url_try_again))
                    }
                }
            }
        }
    }

    /**
     * Wraps Fetch listener callbacks. Only the download field is read in this class.
     */
    sealed class FetchUpdate {
        data class Started(
            val download: Download,
            val downloadBlocks: List<DownloadBlock>,
            val totalBlocks: Int
        ) : FetchUpdate()

        data class Progress(
            val download: Download,
            val etaInMilliSeconds: Long,
            val downloadedBytesPerSecond: Long
        ) : FetchUpdate()

        data class Completed(val download: Download) : FetchUpdate()
        data class Failed(val download: Download, val message: String?) : FetchUpdate()
        data class Cancelled(val download: Download) : FetchUpdate()
    }

    /**
     * Only asks the downloader to cancel. List removal and file deletion happen if a
     * FetchUpdate.Cancelled arrives in setUpFetchListeners.
     */
    fun onCancelDownload(download: CurrentDownload) {
        downloader.cancelDownload(download)
    }

    private fun saveCurrentDownloads() {
        val currentDownloadsMap = currentDownloads.value ?: mutableMapOf()
        sharedPrefsRepo.saveCurrentDownloads(currentDownloadsMap.values.toList())
    }

    /**
     * The list is saved before the listeners are removed. After removal, no further updates reach
     * this ViewModel.
     */
    fun onBackPressed() {
        saveCurrentDownloads()
        downloader.removeListeners()
    }

    sealed class ActionState {
        data class ShowVideoTypeSelector(val url: String) : ActionState()
        data class ShowMessage(val message: Text) : ActionState()
    }

    /**
     * URLs the extractor cannot turn into a tweet id are ignored without any message.
     */
    fun onUrlViaIntent(url: String, stitchTweet: Boolean = false) {
        sanitizeUrlThenDownload(url, stitchTweet)
    }

    private fun sanitizeUrlThenDownload(url: String, stitchTweet: Boolean) {
        val tweetId = tweetIdExtractorFromIntent.invoke(url)
        if (tweetId != null) {
            startDownload(tweetId, stitchTweet)
        }
    }

    fun onUrlSubmittedViaButton(tweetUrl: String) {
        // Only URL syntax is checked here. A valid URL opens the selector, which later calls
        // onUrlSubmitted with the chosen stitch option.
        if (URLUtil.isValidUrl(tweetUrl)) {
            actionState.value = ActionState.ShowVideoTypeSelector(tweetUrl)
        } else {
            showMessage(Text.StringRes(R.string.enter_a_valid_twitter_url))
        }
    }

    fun onUrlSubmitted(tweetUrl: String, stitchTweet: Boolean = false) {
        // The last path segment is used as the tweet id, so a path ending in /status/123 gives
        // "123". A URL with no path yields null and is reported as invalid.
        val uri = Uri.parse(tweetUrl)
        val lastSegment = uri.lastPathSegment

        if (lastSegment == null) {
            tracking.onMediaDownloadUrlSubmitted(tweetUrl, false)
            showMessage(Text.StringRes(R.string.enter_a_valid_twitter_url))
        } else {
            tracking.onMediaDownloadUrlSubmitted(tweetUrl, true)
            startDownload(lastSegment, stitchTweet)
        }
    }

    data class WaterMark(val file: File, val x: Int, val y: Int)

    /**
     * Must be called before any stitched download completes, because handleVideoStitching reads
     * this lateinit field.
     */
    fun setTweetRootLayout(tweetImageLayout: FrameLayout) {
        this.tweetImageLayout = tweetImageLayout
    }
}
