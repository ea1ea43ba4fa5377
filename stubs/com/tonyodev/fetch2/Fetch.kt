// Stand-in for Fetch2 (com.tonyodev.fetch2, not served): the members the app calls. Requests are
// queued and run at most the configured number at once; each downloads for real over HTTP to a file
// path or a content Uri, and listeners hear of it on the main thread.
package com.tonyodev.fetch2

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.tonyodev.fetch2core.DownloadBlock
import com.tonyodev.fetch2core.Func
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

enum class Priority { LOW, NORMAL, HIGH }
enum class NetworkType { GLOBAL_OFF, ALL, WIFI_ONLY }
enum class EnqueueAction { REPLACE_EXISTING, INCREMENT_FILE_NAME, DO_NOT_ENQUEUE_IF_EXISTING, UPDATE_ACCORDINGLY }
enum class Status { NONE, QUEUED, DOWNLOADING, PAUSED, COMPLETED, CANCELLED, FAILED, REMOVED, DELETED, ADDED }
/**
 * Wraps the throwable, while Fetch's Error is an enum of error kinds.
 */
class Error(val throwable: Throwable?)

class Request private constructor(val url: String, val file: String, val fileUri: Uri) {
    constructor(url: String, file: String) : this(url, file, Uri.fromFile(File(file)))
    constructor(url: String, fileUri: Uri) : this(url, fileUri.toString(), fileUri)

    val id: Int = (url + file).hashCode()
    var priority = Priority.NORMAL
    var networkType = NetworkType.ALL
    var tag: String? = null
    var enqueueAction = EnqueueAction.UPDATE_ACCORDINGLY
    val headers = mutableMapOf<String, String>()

    fun addHeader(key: String, value: String) {
        headers[key] = value
    }
}

class Download(val request: Request) {
    val id get() = request.id
    val tag get() = request.tag
    val file get() = request.file
    val fileUri get() = request.fileUri
    val headers get() = request.headers
    @Volatile var status = Status.QUEUED
    @Volatile var downloaded = 0L
    @Volatile var total = -1L
    val progress: Int get() = if (total > 0) (downloaded * 100 / total).toInt() else -1
}

interface FetchListener {
    fun onAdded(download: Download)
    fun onQueued(download: Download, waitingOnNetwork: Boolean)
    fun onWaitingNetwork(download: Download)
    fun onCompleted(download: Download)
    fun onError(download: Download, error: Error, throwable: Throwable?)
    fun onDownloadBlockUpdated(download: Download, downloadBlock: DownloadBlock, totalBlocks: Int)
    fun onStarted(download: Download, downloadBlocks: List<DownloadBlock>, totalBlocks: Int)
    fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long)
    fun onPaused(download: Download)
    fun onResumed(download: Download)
    fun onCancelled(download: Download)
    fun onRemoved(download: Download)
    fun onDeleted(download: Download)
}

class FetchConfiguration private constructor(val context: Context, val concurrentLimit: Int) {
    class Builder(private val context: Context) {
        private var limit = 1
        fun setDownloadConcurrentLimit(limit: Int) = apply { this.limit = limit }
        /**
         * Ignored here, while Fetch turns its logging on or off.
         */
        fun enableLogging(enabled: Boolean) = this
        fun build() = FetchConfiguration(context.applicationContext, limit)
    }
}

class Fetch private constructor(private val configuration: FetchConfiguration) {
    private val executor: ExecutorService = Executors.newFixedThreadPool(configuration.concurrentLimit)
    private val main = Handler(Looper.getMainLooper())
    /**
     * Kept in memory only, while Fetch keeps its downloads in a database that outlives the
     * process.
     */
    private val downloads = linkedMapOf<Int, Download>()
    private val running = mutableMapOf<Int, Future<*>>()
    val listenerSet: MutableSet<FetchListener> = linkedSetOf()

    fun addListener(listener: FetchListener) = apply { synchronized(listenerSet) { listenerSet.add(listener) } }

    fun removeListener(listener: FetchListener) = apply { synchronized(listenerSet) { listenerSet.remove(listener) } }

    private fun notify(event: (FetchListener) -> Unit) {
        main.post { synchronized(listenerSet) { listenerSet.toList() }.forEach(event) }
    }

    /**
     * Always cancels and replaces a download with the same id, and ignores priority and network
     * type, so onQueued never reports waiting on the network; Fetch follows the request's
     * enqueueAction, priority and networkType.
     */
    fun enqueue(request: Request) = apply {
        val download = Download(request)
        synchronized(downloads) {
            downloads[request.id]?.let { cancel(it.id) }
            downloads[request.id] = download
            running[request.id] = executor.submit { run(download) }
        }
        notify { it.onAdded(download) }
        notify { it.onQueued(download, false) }
    }

    private fun run(download: Download) {
        val connection = URL(download.request.url).openConnection() as HttpURLConnection
        try {
            download.request.headers.forEach { (key, value) -> connection.setRequestProperty(key, value) }
            if (connection.responseCode !in 200..299) throw IOException("HTTP ${connection.responseCode}")
            download.total = connection.contentLengthLong
            download.status = Status.DOWNLOADING
            notify { it.onStarted(download, emptyList(), 1) }
            val started = System.currentTimeMillis()
            // Always starts at byte 0 and writes over the file, while Fetch can resume a partial
            // download.
            openOutput(download).use { out ->
                connection.inputStream.use { input ->
                    val buffer = ByteArray(64 * 1024)
                    while (true) {
                        if (Thread.currentThread().isInterrupted) return
                        val read = input.read(buffer)
                        if (read < 0) break
                        out.write(buffer, 0, read)
                        download.downloaded += read
                        val perSecond = download.downloaded * 1000 / (System.currentTimeMillis() - started + 1)
                        val eta = if (download.total > 0 && perSecond > 0) (download.total - download.downloaded) * 1000 / perSecond else -1
                        // Sent after every read of up to 64 KiB, while Fetch reports progress at a
                        // set interval.
                        notify { it.onProgress(download, eta, perSecond) }
                    }
                }
            }
            if (download.status != Status.DOWNLOADING) return
            download.status = Status.COMPLETED
            notify { it.onCompleted(download) }
        } catch (e: Exception) {
            if (download.status == Status.CANCELLED) return
            download.status = Status.FAILED
            notify { it.onError(download, Error(e), e) }
        } finally {
            connection.disconnect()
            synchronized(downloads) { running.remove(download.id) }
        }
    }

    private fun openOutput(download: Download) =
        if (download.fileUri.scheme == "content") {
            configuration.context.contentResolver.openOutputStream(download.fileUri)!!
        } else {
            File(download.file).apply { parentFile?.mkdirs() }.outputStream()
        }

    fun getDownloadsWithStatus(status: Status, func: Func<List<Download>>) = apply {
        val matching = synchronized(downloads) { downloads.values.filter { it.status == status } }
        main.post { func.call(matching) }
    }

    fun cancel(id: Int) = apply {
        val download = synchronized(downloads) { downloads[id] } ?: return@apply
        if (download.status != Status.QUEUED && download.status != Status.DOWNLOADING) return@apply
        download.status = Status.CANCELLED
        synchronized(downloads) { running.remove(id) }?.cancel(true)
        notify { it.onCancelled(download) }
    }

    companion object {
        private var instance: Fetch? = null

        /** One Fetch for the application (a new application, as in a new process, gets its own). */
        @JvmStatic
        @Synchronized
        fun getInstance(configuration: FetchConfiguration): Fetch =
            instance?.takeIf { it.configuration.context == configuration.context }
                ?: Fetch(configuration).also { instance = it }
    }
}
