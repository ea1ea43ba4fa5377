/*
 * Shows a list of pattern items, rendering each item's SVG string into an SVGImageView with a
 * circular mask background, and passes tapped items to the listener lambda. Each view holder keeps
 * the item it last bound, so a tap reports the item currently shown rather than the one present
 * when the holder was created.
 */
package com.hf.quotedreplies.feature.screenshot

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGImageView
import com.hf.quotedreplies.R

class PatternRecyclerViewAdapter(
    private val items: List<ScreenShotPreviewViewModel.PatternItem>,
    private val listener: (ScreenShotPreviewViewModel.PatternItem) -> Unit
) :
    RecyclerView.Adapter<PatternRecyclerViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.pattern_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    override fun getItemCount(): Int = items.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        var patternItem: ScreenShotPreviewViewModel.PatternItem? = null

        init {
            // The click listener is attached once per holder instead of in bind, because holders
            // are recycled and onClick reads patternItem at tap time.
            itemView.findViewById<SVGImageView>(R.id.imageView).setOnClickListener(this)
        }

        fun bind(patternItem: ScreenShotPreviewViewModel.PatternItem?) {
            this.patternItem = patternItem

            patternItem?.let {
                // When this returns null, setSVG is skipped and the view keeps whatever image it
                // showed before.
                val svg = SVG.getFromString(it.svg)
                svg?.let { svgImage ->
                    itemView.findViewById<SVGImageView>(R.id.imageView).setSVG(svgImage)
                }

                itemView.findViewById<SVGImageView>(R.id.imageView).background =
                    ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.pattern_circle_mask
                    )
            }

        }

        /**
         * A tap is ignored while patternItem is null, for example when bind received null.
         */
        override fun onClick(v: View?) {
            patternItem?.let {
                listener(it)
            }
        }

    }
}
