/*
 * Backs the downloaded-videos grid with a list that updateItem replaces wholesale. Each ViewHolder
 * remembers the item it last bound and hands it to the constructor's listener when its row is
 * tapped. A row shows the item's duration text and a centre-cropped Glide thumbnail loaded from
 * either a content URI or a file path.
 */
package com.hf.quotedreplies.feature.downloadedVideos

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.hf.quotedreplies.R
import kotlinx.android.synthetic.main.video_file_list_item.view.*

class DownloadedMediaRecyclerAdapter(
    val listener: (VideoFileItem) -> Unit
) : RecyclerView.Adapter<DownloadedMediaRecyclerAdapter.ViewHolder>() {

    // Starts empty, so the grid shows nothing until the first list arrives.
    var files: List<VideoFileItem> = listOf()

    fun updateItem(files: List<VideoFileItem>) {
        this.files = files
        // No diffing is done: every visible row is rebound on each update.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater
                .from(parent.context)
                .inflate(R.layout.video_file_list_item, parent, false)
        )
    }

    override fun getItemCount() = files.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(files[position])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        /**
         * The click handler is attached once in init, so it reads this field to report whichever
         * item the recycled holder currently shows.
         */
        var file: VideoFileItem? = null

        init {
            itemView.root.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            // Before the first bind, or after binding null, a tap does nothing.
            file?.let {
                listener(it)
            }
        }

        fun bind(file: VideoFileItem?) {
            this.file = file

            file?.let {
                itemView.detailsTv.text = it.duration

                // Glide accepts either a Uri or a String path as its load source.
                val data = when (it) {
                    is VideoFileItem.AtLeastQ -> it.contentUri
                    is VideoFileItem.LessThanQ -> it.filePath
                }

                Glide
                    .with(itemView.imageThumbIv)
                    .load(data)
                    .thumbnail(.33f)
                    .centerCrop()
                    .into(itemView.imageThumbIv)
            }
        }
    }

}
