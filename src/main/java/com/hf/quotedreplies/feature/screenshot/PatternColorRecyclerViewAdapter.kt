/*
 * Binds a list of pattern base colors to rows that each show the color as a background swatch and
 * pass taps to the listener given at construction. updateList swaps the whole list, after which
 * every row is rebound.
 */
package com.hf.quotedreplies.feature.screenshot

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.hf.quotedreplies.R
import com.hf.quotedreplies.data.PatternStore

class PatternColorRecyclerViewAdapter(
    private var items: List<PatternStore.AbsColor>,
    private val listener: (item: PatternStore.AbsColor) -> Unit
) :
    RecyclerView.Adapter<PatternColorRecyclerViewAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.pattern_color_list_item, parent, false)
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        items[position].let { holder.bind(it) }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun updateList(colors: List<PatternStore.AbsColor>) {
        items = colors
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        /**
         * Set by bind, so onClick reports whatever item this recycled holder shows at tap time;
         * null makes taps do nothing.
         */
        var absColor: PatternStore.AbsColor? = null

        init {
            // Registered once per holder rather than on each bind, since the holder itself is the
            // listener and reads absColor only when tapped.
            itemView.findViewById<ShapeableImageView>(R.id.colorIv).setOnClickListener(this)
        }

        override fun onClick(v: View) {
            absColor?.let { listener(it) }
        }

        fun bind(absColor: PatternStore.AbsColor?) {
            this.absColor = absColor
            // Color.parseColor throws IllegalArgumentException if default is not a form it
            // accepts, such as #RRGGBB.
            absColor?.let { absColor ->
                itemView.findViewById<ShapeableImageView>(R.id.colorIv)
                    .setBackgroundColor(Color.parseColor(absColor.default))
            }
        }
    }
}
