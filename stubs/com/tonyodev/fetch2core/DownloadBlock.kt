// Part of the Fetch2 stand-in (com.tonyodev.fetch2, not served): a downloaded byte range.
package com.tonyodev.fetch2core

data class DownloadBlock(val downloadId: Int, val startByte: Long, val endByte: Long, val downloadedBytes: Long)

fun interface Func<R> { fun call(result: R) }
