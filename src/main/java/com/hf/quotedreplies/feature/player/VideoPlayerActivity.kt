/*
 * Plays a video whose Uri and type arrive as Intent extras, and lets the user share that video.
 * newIntent stores the extras and onCreate reads them back into videoUri and videoExt. The
 * lifecycle callbacks then create the player (onStart on API 24+, onResume below that) and release
 * it (onStop or onPause). releasePlayer saves the position, window and play state into fields. The
 * next initializePlayer reads those fields, so playback resumes where it stopped. The share button
 * opens a send chooser and then logs an event through Tracking.
 */
package com.hf.quotedreplies.feature.player

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.hf.quotedreplies.R
import com.hf.quotedreplies.common.Tracking
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class VideoPlayerActivity : Hilt_VideoPlayerActivity() {

    /**
     * These three fields are written by releasePlayer and read by initializePlayer. They keep
     * playback state across a release and re-creation. The defaults start the first window at 0 ms
     * and play at once.
     */
    private var playbackPosition: Long = 0L
    private var playWhenReady: Boolean = true
    private var currentWindow: Int = 0
    private val userAgent = "quoted-exoplayer"
    /**
     * The player is null whenever it has been released. onResume relies on that to decide whether
     * it must still create one.
     */
    private var player: SimpleExoPlayer? = null
    private var videoUri: Uri? = null
    var videoExt: String? = null

    @Inject
    lateinit var tracking: Tracking

    companion object {
        private const val VID_URI = "vid_uri"
        private const val VID_EXT = "vid_extension"

        /**
         * The keys must match the ones onCreate reads. The Uri goes in as a Parcelable and the
         * extension as a String.
         */
        fun newIntent(context: Context, vidUri: Uri, vidExtension: String) : Intent {
            val intent =  Intent(context, VideoPlayerActivity::class.java)
            intent.putExtra(VID_URI, vidUri)
            intent.putExtra(VID_EXT, vidExtension)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_player)

        // If the Uri extra is missing, videoUri stays null. No player is ever created, shareVideo
        // does nothing, and videoExt is not read at all.
        val vidUri = intent.getParcelableExtra<Uri>(VID_URI)
        vidUri?.let {
            videoUri = it
            videoExt = intent.getStringExtra(VID_EXT)
        }

        val shareBtn = findViewById<Button>(R.id.shareBtn)
        // The event is logged after shareVideo returns, even when shareVideo skipped sharing
        // because a value was null.
        shareBtn.setOnClickListener {
            shareVideo()
            logVideoSharedEvent()
        }
    }

    private fun logVideoSharedEvent() {
        tracking.logEvent("media_shared")
    }

    private fun shareVideo() {
        // Local copies of the mutable properties let the null check smart-cast them.
        val videoUri = videoUri
        val videoExt = videoExt
        if (videoUri != null && videoExt != null) {
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri)
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_video_message))
            // The extension string is used directly as the MIME type of the share intent.
            shareIntent.type = videoExt
            // This grants the chosen receiver read access to the content Uri, so it can open the
            // video.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(Intent.createChooser(shareIntent, resources.getText(R.string.send_to)))
        }
    }

    private fun initializePlayer(videoUri: Uri) {
        player = ExoPlayerFactory.newSimpleInstance(this, DefaultTrackSelector())
        val playerView = findViewById<PlayerView>(R.id.playerView)
        playerView.player = player

        val mediaSource = buildMediaSource(videoUri)
        player?.playWhenReady = playWhenReady
        // The seek is done before the source is set and before prepare, so the saved position is
        // where playback starts. On first launch this is window 0 at 0 ms.
        player?.seekTo(currentWindow, playbackPosition)
        // Passing false as resetPosition keeps the seek made just above instead of starting from
        // the default position.
        player?.setMediaSource(mediaSource, false)
        player?.prepare()
    }

    private fun buildMediaSource(uri: Uri): ProgressiveMediaSource {
        val dataSourceFactory = DefaultDataSourceFactory(this, userAgent)
        return ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.Builder().setUri(uri).build())
    }

    // From API 24 the player lives between onStart and onStop, below that between onResume and onPause.
    public override fun onResume() {
        super.onResume()
        // The system bars are hidden again on every resume, because they may have come back while
        // the activity was paused.
        hideSystemUi()
        // Below API 24 the player is always built here. On API 24+ it is built here only if
        // onStart left it null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || player == null) {
            videoUri?.let { initializePlayer(it) }
        }
    }

    private fun hideSystemUi() {
        findViewById<PlayerView>(R.id.playerView).systemUiVisibility = (View.SYSTEM_UI_FLAG_LOW_PROFILE
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
    }

    override fun onStart() {
        super.onStart()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            videoUri?.let { initializePlayer(it) }
        }
    }

    public override fun onPause() {
        super.onPause()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            releasePlayer()
        }
    }

    public override fun onStop() {
        super.onStop()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            releasePlayer()
        }
    }

    private fun releasePlayer() {
        player?.run {
            // The state is copied out before release() so the next initializePlayer can restore
            // it.
            playbackPosition = currentPosition
            currentWindow = currentWindowIndex
            // The qualifier targets the activity field, because inside run the bare name is the
            // player's own playWhenReady.
            this@VideoPlayerActivity.playWhenReady = playWhenReady
            release()
        }
        // The field is cleared so a released player is never reused and the null check in onResume
        // works.
        player = null
    }
}
