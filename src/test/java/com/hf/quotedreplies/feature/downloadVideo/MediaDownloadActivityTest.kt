/*
 * Drives MediaDownloadActivity end to end under Robolectric. Each test starts the hosts, launches
 * the activity, enters or hands over a tweet URL and picks a type in
 * VideoDownloadTypeSelectionFragment. It then polls with waitFor for toasts, rows, MediaStore
 * entries under Download/QuotedReplies and temp files in the cache directory. Finished downloads
 * are compared byte for byte with the files TwitterStandIn serves, and bytesPerSecond slows
 * transfers where a row must be caught while it runs. The video-plus-tweet tests run ffmpeg and
 * ffprobe, which must be on the PATH.
 */
package com.hf.quotedreplies.feature.downloadVideo

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hf.quotedreplies.Hosts
import com.hf.quotedreplies.Hosts.waitFor
import com.hf.quotedreplies.R
import com.hf.quotedreplies.common.FFMpegUtils
import com.hf.quotedreplies.common.FFMpegUtils.asEvenInt
import com.google.android.material.progressindicator.LinearProgressIndicator
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.TwitterStandIn

@RunWith(RobolectricTestRunner::class)
class MediaDownloadActivityTest {

    @Before
    fun setUp() = Hosts.start()

    /**
     * setup() takes the activity through create, start, resume and visible, so its views are laid
     * out before the test touches them.
     */
    private fun launch(intent: Intent? = null): MediaDownloadActivity =
        Robolectric.buildActivity(MediaDownloadActivity::class.java, intent).setup().get()

    /**
     * Idling the looper runs the click's posted work before the test goes on.
     */
    private fun MediaDownloadActivity.submit(url: String) {
        findViewById<EditText>(R.id.urlEt).setText(url)
        findViewById<TextView>(R.id.downloadBtn).performClick()
        shadowOf(mainLooper).idle()
    }

    private fun MediaDownloadActivity.chooseType(viewId: Int) {
        // single() fails unless exactly one selector is attached, so chooseType only works after a
        // submit that opened it.
        val selector = supportFragmentManager.fragments.filterIsInstance<VideoDownloadTypeSelectionFragment>().single()
        selector.requireView().findViewById<ImageView>(viewId).performClick()
    }

    private val MediaDownloadActivity.rows get() = findViewById<RecyclerView>(R.id.ongoingRv)

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /** The files MediaStore holds under Downloads/QuotedReplies. */
    private fun MediaDownloadActivity.downloads(): List<File> =
        contentResolver.query(MediaStore.Files.getContentUri("external"), arrayOf(MediaStore.MediaColumns.DATA),
            "${MediaStore.MediaColumns.RELATIVE_PATH} = ?", arrayOf("Download/QuotedReplies/"), null)!!
            .use { c -> generateSequence { if (c.moveToNext()) File(c.getString(0)) else null }.toList() }

    /**
     * The !! fails the test at once when a served file is missing from the resources.
     */
    private fun served(name: String) = TwitterStandIn::class.java.getResourceAsStream("twitter/media/$name")!!.readBytes()

    @Test
    fun videoOnlyDownloadsTheHighestBitrateVariantWithProgress() {
        // A slowed transfer keeps the row on screen long enough to read its title and details.
        TwitterStandIn.bytesPerSecond = 8_000
        val activity = launch()
        activity.submit("https://twitter.com/spacerover/status/1001?s=20")
        activity.chooseType(R.id.videoOnlyIv)

        // childCount counts laid-out rows, while the later itemCount check waits for the adapter's
        // data to drop the finished row.
        waitFor("the ongoing row") { activity.rows.childCount == 1 }
        val row = activity.rows.getChildAt(0)
        assertEquals("@spacerover", row.findViewById<TextView>(R.id.titleTv).text.toString())
        assertEquals("Our rover's first drive on the crater floor https://t.co/vid1001", row.findViewById<TextView>(R.id.detailsTv).text.toString())

        waitFor("download complete") { toast() == activity.getString(R.string.download_complete) }
        waitFor("the row to go") { activity.rows.adapter!!.itemCount == 0 }
        val file = activity.downloads().single()
        assertEquals("QuotedReplies", file.parentFile?.name)
        // The saved file must equal the high variant byte for byte.
        assertArrayEquals(served("1001_high.mp4"), file.readBytes())
    }

    @Test
    fun badUrlsAndTweetsWithoutVideoSayWhy() {
        val activity = launch()
        activity.submit("not a url")
        // The bad URL is rejected on the click itself, so no waiting is needed.
        assertEquals(activity.getString(R.string.enter_a_valid_twitter_url), toast())

        activity.submit("https://twitter.com/spacerover/status/1003")
        activity.chooseType(R.id.videoOnlyIv)
        waitFor("the error") { toast() == "Invalid tweet url. Please ensure the tweet contains a video or gif" }

        activity.submit("https://twitter.com/spacerover/status/999")
        activity.chooseType(R.id.videoOnlyIv)
        waitFor("the error") { toast() == "This tweet is either private or has been deleted" }
        // None of the failed lookups leaves a file in Downloads.
        assertEquals(emptyList<File>(), activity.downloads())

        // Twitter out of reach when the app first asks for its token.
        Hosts.stopTwitter()
        activity.submit("https://twitter.com/spacerover/status/1001")
        activity.chooseType(R.id.videoOnlyIv)
        waitFor("the error") { toast() == "An error occurred while connecting to Twitter. Please try again" }
    }

    /**
     * Temp videos are .mp4 files directly in the cache directory.
     */
    private val MediaDownloadActivity.tempVideos get() = cacheDir.listFiles()!!.filter { it.name.endsWith(".mp4") }

    @Test
    fun cancelRemovesTheRowAndItsPartialFile() {
        // Half the earlier rate, so the cancel click lands while bytes are still arriving.
        TwitterStandIn.bytesPerSecond = 4_000
        val activity = launch()
        activity.submit("https://twitter.com/ridgewalker/status/1002")
        activity.chooseType(R.id.videoOnlyIv)
        waitFor("the ongoing row") { activity.rows.childCount == 1 }

        activity.rows.getChildAt(0).findViewById<ImageView>(R.id.cancelBtn).performClick()
        waitFor("the row to go") { activity.rows.adapter!!.itemCount == 0 }
        assertEquals(activity.getString(R.string.download_cancelled), toast())
        // The partial MediaStore entry is removed as well as the row.
        waitFor("the partial file to go") { activity.downloads().isEmpty() }

        // A video with its tweet downloads to a temp file first.
        activity.submit("https://twitter.com/spacerover/status/1001")
        activity.chooseType(R.id.videoTweetIv)
        waitFor("its row") { activity.rows.getChildAt(0)?.findViewById<TextView>(R.id.titleTv)?.text.toString() == "@spacerover" }
        // A video with its tweet has exactly one temp file while it downloads.
        assertEquals(1, activity.tempVideos.size)
        activity.rows.getChildAt(0).findViewById<ImageView>(R.id.cancelBtn).performClick()
        waitFor("the temp file to go") { activity.tempVideos.isEmpty() }
    }

    @Test
    fun sharedAndHandedOverUrlsDownloadStraightAway() {
        // The URL sits inside other text, so it must be found within EXTRA_TEXT.
        val shared = launch(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "see https://twitter.com/ridgewalker/status/1002"))
        // Checking for a non-empty file avoids passing on an entry that was created but not yet
        // written.
        waitFor("the shared download") { shared.downloads().any { it.length() > 0 } && toast() == shared.getString(R.string.download_complete) }
        assertArrayEquals(served("1002_high.mp4"), shared.downloads().single().readBytes())

        val handed = launch(Intent().putExtra("url", "https://twitter.com/spacerover/status/1001"))
        // The count is 2 because the shared download from earlier in this test stays in
        // MediaStore.
        waitFor("the handed-over download") { handed.downloads().size == 2 && toast() == handed.getString(R.string.download_complete) }
    }

    @Test
    fun withoutPermissionItAsksAndTheGrantResumes() {
        // Hosts.start granted storage, so it is denied again before launch.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = launch(Intent().putExtra("url", "https://twitter.com/spacerover/status/1001"))
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), request.requestedPermissions.toList())

        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The result is delivered by hand, as the system would after the user grants.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        waitFor("the resumed download") { toast() == activity.getString(R.string.download_complete) }
        assertArrayEquals(served("1001_high.mp4"), activity.downloads().single().readBytes())
    }

    /**
     * csv=p=0 prints only the values, comma-separated, for example "640,360" for width and height.
     */
    private fun ffprobe(file: File, entries: String) =
        ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", entries, "-of", "csv=p=0", file.path)
            .start().inputStream.bufferedReader().readText().trim()

    /** The RGB of one pixel of the frame at one second. */
    private fun pixel(file: File, width: Int, x: Int, y: Int): List<Int> {
        // Seeks to one second and writes one frame as raw RGB, three bytes per pixel, row after
        // row of width pixels.
        val frame = ProcessBuilder("ffmpeg", "-v", "error", "-ss", "1", "-i", file.path, "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-")
            .start().inputStream.readBytes()
        // For example x 10, y 2 and width 640 give (2 * 640 + 10) * 3 = 3870.
        val at = (y * width + x) * 3
        // Masking with 0xff turns each signed byte into 0 to 255.
        return (0..2).map { frame[at + it].toInt() and 0xff }
    }

    private fun MediaDownloadActivity.renderingShown() =
        supportFragmentManager.fragments.filterIsInstance<RenderingProgressDialogFragment>().any { it.dialog?.isShowing == true }

    @Test
    fun videoPlusTweetRendersTheTweetAboveTheVideo() {
        val activity = launch()
        activity.submit("https://twitter.com/spacerover/status/1001")
        activity.chooseType(R.id.videoTweetIv)

        var advanced = false
        // 90 seconds, as rendering runs ffmpeg on the video and the tweet image.
        waitFor("video is ready", 90) {
            val dialog = activity.supportFragmentManager.findFragmentByTag("RenderingProgressDialogFragment")
            val bar = dialog?.view?.findViewById<LinearProgressIndicator>(R.id.progressBar)
            // Latched on any poll that saw progress, since the bar may already be gone by the
            // final poll.
            advanced = advanced || (bar?.progress ?: 0) > 0
            toast() == activity.getString(R.string.video_is_ready)
        }
        assertTrue(advanced)
        waitFor("the dialog to close") { !activity.renderingShown() }

        val video = activity.downloads().single()
        val tweetHeight = activity.findViewById<View>(R.id.tweet_image_layout).height
        // The canvas is the 640 by 360 video with the tweet stacked above, rounded to even: a
        // 301-pixel tweet gives 661, then 662.
        val expected = FFMpegUtils.getAspectRatioAlignment(640, (360 + tweetHeight).asEvenInt())
        assertEquals("${expected.newW},${expected.newH}", ffprobe(video, "stream=width,height"))
        // Two seconds, give or take 0.2.
        assertEquals(2.0, ffprobe(video, "format=duration").toDouble(), 0.2)
        // The tweet is drawn on white above the video, which starts below it.
        assertTrue(pixel(video, expected.newW, expected.newW - 2, 2).all { it > 230 })
        val videoTop = tweetHeight + expected.verticalPadding
        // 180 pixels below the video's top, in the middle column, at least one channel is below
        // 200, so this pixel is not white.
        assertTrue(pixel(video, expected.newW, expected.newW / 2, videoTop + 180).any { it < 200 })
        // Neither intermediate .mp4 nor .png files are left in the cache.
        assertEquals(emptyList<String>(), activity.cacheDir.list()!!.filter { it.endsWith(".mp4") || it.endsWith(".png") })
    }

    /**
     * Both values are matched as JSON strings, so the event must carry success "false" and this
     * tweet id.
     */
    private fun renderingFailureTracked(tweetId: String) = Hosts.tracked("download_video_plus_tweet_complete")
        .any { "\"success\":\"false\"" in it && "\"tweetId\":\"$tweetId\"" in it }

    @Test
    fun aFailedRenderingIsTracked() {
        val activity = launch()
        activity.submit("https://twitter.com/spacerover/status/1004")
        activity.chooseType(R.id.videoTweetIv)
        waitFor("the failure to be tracked", 60) { renderingFailureTracked("1004") }
        // The failure is tracked just before the dialog is closed.
        waitFor("the dialog to close") { !activity.renderingShown() }
        // A failed rendering saves nothing to Downloads.
        assertEquals(emptyList<File>(), activity.downloads())

        // ffmpeg probes this video but cannot put its raw sound in an MP4.
        activity.submit("https://twitter.com/spacerover/status/1005")
        activity.chooseType(R.id.videoTweetIv)
        waitFor("the error", 60) { toast() == activity.getString(R.string.error_generating_video) }
        waitFor("the dialog to close") { !activity.renderingShown() }
        assertTrue(renderingFailureTracked("1005"))
    }

    @Test
    fun aTweetThatCannotBeFetchedToRenderLeavesNothingBehind() {
        TwitterStandIn.bytesPerSecond = 8_000
        val activity = launch()
        activity.submit("https://twitter.com/spacerover/status/1001")
        activity.chooseType(R.id.videoTweetIv)
        waitFor("the temp video") { activity.tempVideos.isNotEmpty() }
        // Twitter goes out of reach once the video is in, before the app asks for the tweet to draw.
        val size = served("1001_high.mp4").size.toLong()
        // Waits up to 1000 rounds of 20 ms for the temp file to reach the served size, then 200 ms
        // more before the server stops.
        repeat(1000) { if (activity.tempVideos.single().length() < size) Thread.sleep(20) }
        Thread.sleep(200)
        TwitterStandIn.stop()
        waitFor("the temp video to go") { activity.tempVideos.isEmpty() }
        // The rendering dialog is not left showing after the temp video is removed.
        assertFalse(activity.renderingShown())
    }
}
