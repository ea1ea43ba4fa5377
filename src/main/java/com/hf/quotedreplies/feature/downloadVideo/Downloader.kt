/*
 * Wraps a Fetch download manager built from the application context. Construction configures Fetch
 * and empties the app cache directory. The two enqueue methods turn a URL and a destination into a
 * high-priority request that carries the caller's tag and tweet id. setListeners forwards start,
 * progress, completion, cancellation and error events to one callback as
 * MediaDownloadViewModel.FetchUpdate values. Cancellation goes by Fetch's integer download id, and
 * removeListeners detaches every listener on the Fetch instance.
 */
package com.hf.quotedreplies.feature.downloadVideo

import android.content.Context
import android.net.Uri
import com.hf.quotedreplies.data.CurrentDownload
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.EnqueueAction
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration
import com.tonyodev.fetch2.FetchListener
import com.tonyodev.fetch2.NetworkType
import com.tonyodev.fetch2.Priority
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2core.DownloadBlock
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class Downloader @Inject constructor(
    @ApplicationContext val context: Context
) {
    companion object {
        const val MEDIA_URL = "mediaUrl"
        const val TWEET_ID = "tweetId"
        const val STITCH_TWEET = "stitchTweet"
    }

    /**
     * Assigned once in init; every enqueue, listener and cancel call goes through it.
     */
    var fetch: Fetch

    init {
        // Up to five downloads run at once; further requests wait in Fetch's queue.
        val fetchConfiguration: FetchConfiguration = FetchConfiguration.Builder(context)
            .setDownloadConcurrentLimit(5)
            .enableLogging(true)
            .build()

        fetch = Fetch.getInstance(fetchConfiguration)
        // Clear leftover files from the cache directory
        val files = context.cacheDir.listFiles()
        // listFiles returns null when the directory can't be listed, so the ?. skips deletion
        // then; delete on a non-empty subdirectory leaves it in place.
        files?.forEach {
            it?.delete()
        }
    }

    fun downloadToUri(fileUri: Uri, url: String, tag: String, tweetId: String) {
        val request = Request(url, fileUri).apply {
            priority = Priority.HIGH
            networkType = NetworkType.ALL
            this.tag = tag
            // The tweet id travels as a request header under the TWEET_ID name, so it stays
            // attached to the resulting Download.
            addHeader(TWEET_ID, tweetId)
        }
        fetch.enqueue(request)
    }

    /**
     * Unlike downloadToUri, this also records stitchTweet as a "true"/"false" header string and
     * replaces an existing download for the same file instead of using the default enqueue action.
     */
    fun downloadToPath(filePath: String, url: String, tag: String, tweetId: String, stitchTweet: Boolean = false) {
        val request = Request(url, filePath).apply {
            priority = Priority.HIGH
            networkType = NetworkType.ALL
            this.tag = tag
            addHeader(TWEET_ID, tweetId)
            addHeader(STITCH_TWEET, stitchTweet.toString())
            enqueueAction = EnqueueAction.REPLACE_EXISTING
        }
        fetch.enqueue(request)
    }

    /**
     * Each call adds another listener, so calling twice delivers every event twice;
     * removeListeners undoes all of them. Added, paused, resumed, queued, removed, deleted,
     * waiting-network and block-level events are ignored.
     */
    fun setListeners(callback: (MediaDownloadViewModel.FetchUpdate) -> Unit) {
        fetch.addListener(object : FetchListener {
            override fun onAdded(download: Download) {}

            override fun onCancelled(download: Download) {
                callback.invoke(MediaDownloadViewModel.FetchUpdate.Cancelled(download))
            }

            override fun onCompleted(download: Download) {
                callback.invoke(MediaDownloadViewModel.FetchUpdate.Completed(download))
            }

            override fun onDeleted(download: Download) {}

            override fun onDownloadBlockUpdated(
                download: Download,
                downloadBlock: DownloadBlock,
                totalBlocks: Int
            ) {}

            override fun onError(
                download: Download,
                error: Error,
                throwable: Throwable?
            ) {
                // The message comes from the Error's own throwable and is null when it has none.
                callback.invoke(MediaDownloadViewModel.FetchUpdate.Failed(download, error.throwable?.localizedMessage))
            }

            override fun onPaused(download: Download) {}

            override fun onProgress(
                download: Download,
                etaInMilliSeconds: Long,
                downloadedBytesPerSecond: Long
            ) {
                callback.invoke(MediaDownloadViewModel.FetchUpdate.Progress(download, etaInMilliSeconds, downloadedBytesPerSecond))
            }

            override fun onQueued(download: Download, waitingOnNetwork: Boolean) {}

            override fun onRemoved(download: Download) {}

            override fun onResumed(download: Download) {}

            override fun onStarted(
                download: Download,
                downloadBlocks: List<DownloadBlock>,
                totalBlocks: Int
            ) {
              callback.invoke(MediaDownloadViewModel.FetchUpdate.Started(download, downloadBlocks, totalBlocks))
            }

            override fun onWaitingNetwork(download: Download) {}

        })
    }
    
    fun cancelDownload(download: CurrentDownload) {
        // downloadId is held as a string; a null or non-numeric value makes this a no-op instead
        // of throwing.
        download.downloadId?.toIntOrNull()?.let { id ->
            fetch.cancel(id)
        }
    }
    
    fun cancelDownload(id: Int) {
        fetch.cancel(id)
    }
    
    fun removeListeners() {
        // This walks Fetch's own listener set, so listeners registered on the same instance by
        // other code are removed too.
        fetch.listenerSet.forEach {
            fetch.removeListener(it)
        }
    }
}
