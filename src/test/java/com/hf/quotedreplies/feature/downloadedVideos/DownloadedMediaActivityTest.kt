/*
 * Checks DownloadedMediaActivity against videos saved by real runs of MediaDownloadActivity. The
 * grid lists them newest first with their durations, a tap opens VideoPlayerActivity on the item's
 * content URI, and the player's share button sends that URI through a chooser. A second test
 * covers the read-permission request and the toast shown when it is denied.
 */
package com.hf.quotedreplies.feature.downloadedVideos

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.hf.quotedreplies.Hosts
import com.hf.quotedreplies.Hosts.waitFor
import com.hf.quotedreplies.R
import com.hf.quotedreplies.feature.downloadVideo.MediaDownloadActivity
import com.hf.quotedreplies.feature.player.VideoPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DownloadedMediaActivityTest {

    @Before
    fun setUp() = Hosts.start()

    private fun download(url: String) {
        val activity = Robolectric.buildActivity(MediaDownloadActivity::class.java, Intent().putExtra("url", url)).setup().get()
        // The toast is reset afterwards so the next download's wait is not met by this one's
        // toast.
        waitFor("the download of $url") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.download_complete) }
        ShadowToast.reset()
    }

    @Test
    fun listsPlaysAndSharesTheDownloadedVideos() {
        download("https://twitter.com/spacerover/status/1001")
        // Without the gap both files could carry the same second, leaving their order in the grid
        // open.
        Thread.sleep(1100) // MediaStore keeps the time a file was added in seconds
        download("https://twitter.com/ridgewalker/status/1002")

        val list = Robolectric.buildActivity(DownloadedMediaActivity::class.java).setup().get()
        val grid = list.findViewById<RecyclerView>(R.id.videosRv)
        waitFor("both videos") { grid.childCount == 2 }
        val newest = grid.getChildAt(0)
        // The newest video's duration, shown as minutes and seconds.
        assertEquals("00:02", newest.findViewById<TextView>(R.id.detailsTv).text.toString())
        val files = (grid.adapter as DownloadedMediaRecyclerAdapter).files
        // File names begin with the tweet id before '_', so the order reads newest first.
        assertEquals(listOf("1002", "1001"), files.map { it.name.substringBefore('_') })

        newest.performClick()
        val open = shadowOf(list).nextStartedActivity
        // The cast fails the test unless the first item is a VideoFileItem.AtLeastQ.
        val uri = (files[0] as VideoFileItem.AtLeastQ).contentUri
        assertEquals(VideoPlayerActivity::class.java.name, open.component?.className)

        val player = Robolectric.buildActivity(VideoPlayerActivity::class.java, open).setup().get()
        val exoPlayer = player.findViewById<PlayerView>(R.id.playerView).player!!
        assertEquals(uri, exoPlayer.currentMediaItem?.playbackProperties?.uri)
        // A state other than idle shows the player was prepared, not just given the item.
        assertNotEquals(Player.STATE_IDLE, exoPlayer.playbackState)

        player.findViewById<TextView>(R.id.shareBtn).performClick()
        val chooser = shadowOf(player).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real send intent in EXTRA_INTENT.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("video/mp4", send.type)
        assertEquals(uri, send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        assertEquals(player.getString(R.string.share_video_message), send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun withoutReadPermissionItAsksAndADenialSaysWhy() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val list = Robolectric.buildActivity(DownloadedMediaActivity::class.java).setup().get()
        val request = shadowOf(list).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_EXTERNAL_STORAGE), request.requestedPermissions.toList())

        // The denial is delivered by hand, as the system would after the user refuses.
        list.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(list.getString(R.string.needs_permission_to_downloaded_videos), ShadowToast.getTextOfLatestToast())
    }
}
