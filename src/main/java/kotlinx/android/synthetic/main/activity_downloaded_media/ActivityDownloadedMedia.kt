package kotlinx.android.synthetic.main.activity_downloaded_media

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.hf.quotedreplies.R

/**
 * The view accessor of layout activity_downloaded_media that Kotlin Android Extensions would
 * generate.
 */
val Activity.videosRv: RecyclerView
    get() = findViewById(R.id.videosRv)
