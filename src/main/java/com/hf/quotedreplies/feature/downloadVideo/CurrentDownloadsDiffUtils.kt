/*
 * Computes RecyclerView list differences for CurrentDownload items: two entries are the same row
 * when their fileName matches, and unchanged only when the whole objects compare equal.
 */
package com.hf.quotedreplies.feature.downloadVideo

import androidx.recyclerview.widget.DiffUtil
import com.hf.quotedreplies.data.CurrentDownload

class CurrentDownloadsDiffUtils(
    private val oldList: List<CurrentDownload>,
    private val newList: List<CurrentDownload>
) : DiffUtil.Callback() {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].fileName == newList[newItemPosition].fileName
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Relies on CurrentDownload's equals, so a row matched by fileName but differing here is
        // rebound in place rather than treated as a new row.
        return oldList[oldItemPosition] == newList[newItemPosition]
    }
}
