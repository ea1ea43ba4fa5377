/*
 * Shows the list of ongoing downloads in a RecyclerView, one row per CurrentDownload, and passes
 * taps on a row's cancel button to the callback given to the constructor. Callers push a map of
 * downloads through updateItems. Its values are diffed against the current list so that only
 * changed rows are notified, and ViewHolder.bind fills each row.
 */
package com.hf.quotedreplies.feature.downloadVideo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.hf.quotedreplies.R
import com.hf.quotedreplies.data.CurrentDownload

class OngoingRvAdapter(
    val cancelListener: (item: CurrentDownload) -> Unit
) : RecyclerView.Adapter<OngoingRvAdapter.ViewHolder>() {

    var items: List<CurrentDownload> = listOf()

    inner class ViewHolder(private val v: View) : RecyclerView.ViewHolder(v), View.OnClickListener {

        // Set by bind so the click handler knows which download the row currently shows; null
        // until the first bind.
        var item: CurrentDownload? = null

        override fun onClick(v: View?) {
            if (v == null) return
            when (v.id) {
                // Matches when the clicked view carries the cancel button's id, which is the only
                // view this holder registers itself on.
                v.findViewById<ImageView>(R.id.cancelBtn)?.id -> {
                    item?.let {
                        cancelListener(it)
                    }
                }
            }
        }

        fun bind(i: CurrentDownload) {
            v.findViewById<ImageView>(R.id.cancelBtn).setOnClickListener(this)
            item = i
            v.findViewById<TextView>(R.id.titleTv).text = "@${i.screenName}"
            v.findViewById<TextView>(R.id.detailsTv).text = i.text
            Glide.with(v.context)
                .load(i.thumbnail)
                .into(v.findViewById<ImageView>(R.id.imageThumbIv))
            v.findViewById<TextView>(R.id.errorTv).visibility = View.GONE
            // Progress arrives as a string; when it is null or not an integer, such as "abc", the
            // indicator is set to 50.
            v.findViewById<CircularProgressIndicator>(R.id.downloadProgressBar).progress = i.progress?.toIntOrNull() ?: 50
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.downloading_list_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int  = items.size

    fun updateItems(downloads: Map<String, CurrentDownload>) {
        // Rows take the order in which the map yields its values.
        updateItems(downloads.values.toList())
    }

    private fun updateItems(downloads: List<CurrentDownload>) {
        // The diff compares the list still held in items with the new one, and the notifications
        // are sent before items is replaced.
        DiffUtil.calculateDiff(CurrentDownloadsDiffUtils(items, downloads)).dispatchUpdatesTo(this)
        items = downloads
    }
}
