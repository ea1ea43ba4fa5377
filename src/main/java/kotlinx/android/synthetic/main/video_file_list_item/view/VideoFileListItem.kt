/*
 * Each property searches the receiver's hierarchy for its id on every read, with nothing cached
 * between reads.
 */
package kotlinx.android.synthetic.main.video_file_list_item.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.hf.quotedreplies.R

/**
 * The view accessors of layout video_file_list_item that Kotlin Android Extensions would generate.
 */
val View.root: View
    get() = findViewById(R.id.root)

val View.detailsTv: TextView
    get() = findViewById(R.id.detailsTv)

val View.imageThumbIv: ImageView
    get() = findViewById(R.id.imageThumbIv)
