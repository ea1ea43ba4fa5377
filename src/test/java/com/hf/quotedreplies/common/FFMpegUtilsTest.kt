/*
 * Checks FFMpegUtils' canvas alignment, its rounding of sizes to even numbers, and that
 * mediaDimens gives null for a file with no video stream. The canvas helper flattens an alignment
 * to width, height, horizontal and vertical padding, so one assertEquals compares all four. The
 * last test runs an ffmpeg binary, which must be on the PATH.
 */
package com.hf.quotedreplies.common

import com.hf.quotedreplies.common.FFMpegUtils.asEvenInt
import com.hf.quotedreplies.common.FFMpegUtils.mediaDimens
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The canvas that a video with its tweet is rendered on. */
class FFMpegUtilsTest {

    private fun canvas(width: Int, height: Int) =
        FFMpegUtils.getAspectRatioAlignment(width, height).run { listOf(newW, newH, horizontalPadding, verticalPadding) }

    @Test
    fun mediaIsCentredOnTheNearestOfFourFiveSquareAndSixteenNine() {
        // 600 by 1000 keeps its height and widens to 800 for 4:5, leaving (800 - 600) / 2 = 100 on
        // each side.
        assertEquals(listOf(800, 1000, 100, 0), canvas(600, 1000)) // narrow: widened to 4:5
        assertEquals(listOf(1000, 1000, 0, 0), canvas(1000, 1000)) // square stays
        assertEquals(listOf(1200, 1200, 0, 100), canvas(1200, 1000)) // nearer square
        assertEquals(listOf(1700, 1700, 0, 350), canvas(1700, 1000)) // nearer 16:9, but 16:9 would crop it
        assertEquals(listOf(2000, 1130, 0, 65), canvas(2000, 1000)) // wider than 16:9: padded to it
    }

    @Test
    fun sizesAreMadeEvenForTheEncoder() {
        // 719 rounds up to 720, an even value stays, and a negative value becomes 0.
        assertEquals(listOf(720, 360, 0), listOf(719.asEvenInt(), 360.asEvenInt(), (-3).asEvenInt()))
        assertEquals(listOf(602, 602, 0, 0), canvas(601, 601))
    }

    @Test
    fun aFileWithoutVideoHasNoDimensions() {
        val audio = File.createTempFile("audio", ".m4a").apply { deleteOnExit() }
        // A 0.2 second sine tone gives a file with sound only.
        ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=duration=0.2", "-y", audio.path).start().waitFor()
        assertNull(audio.path.mediaDimens())
    }
}
