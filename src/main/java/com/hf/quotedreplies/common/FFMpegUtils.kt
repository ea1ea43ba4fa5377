/*
 * Wraps FFmpegKit and FFprobeKit commands that put a video over an image, pad or scale media, and
 * work out padded canvas sizes. getAspectRatioAlignment turns a width and height into a canvas
 * size and centring offsets, which match the pad filter's width, height, x and y arguments. The
 * synchronous commands turn their session into a ResultOf through toResult. stitchVidToImage runs
 * asynchronously and streams progress percentages, then one final result, through a Flow.
 */
package com.hf.quotedreplies.common

import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFmpegSession
import com.arthenica.ffmpegkit.FFprobeKit
import com.google.gson.JsonParser
import com.hf.quotedreplies.feature.downloadVideo.MediaDownloadViewModel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import timber.log.Timber
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.max

object FFMpegUtils {

    /**
     * Runs ffprobe on the receiver path and reads the first video stream ("V" skips attached
     * pictures). Returns null when there is no output, no video stream, or when height or width is
     * missing or not an integer.
     */
    fun String.mediaDimens(): MediaDimens? {
        val probeOutput = FFprobeKit.execute(
            "-v quiet -print_format json -show_streams -select_streams V $this"
        ).output ?: return null

        val json = JsonParser.parseString(probeOutput).asJsonObject
        val firstStream = json?.getAsJsonArray("streams")?.firstOrNull()
        // Height is checked first. Once it passes, firstStream is known to be non-null, so width
        // is read without a safe call. Values go through asString, so a numeric 1080 in the JSON
        // parses as 1080.
        return MediaDimens(
            height = firstStream?.asJsonObject?.get("height")?.asString?.toIntOrNull() ?: return null,
            width = firstStream.asJsonObject?.get("width")?.asString?.toIntOrNull() ?: return null
        )
    }

    /**
     * The image is the first input, so it forms the base layer. The video is overlaid at (xBy,
     * yBy), then the optional watermark at its own x and y. Video is re-encoded with libx264 at
     * CRF 18, while audio is copied unchanged.
     */
    fun stitchVidToImage(
        vidDir: String,
        imageDir: String,
        xBy: Int = 0,
        yBy: Int = 0,
        outDir: String,
        waterMark: MediaDownloadViewModel.WaterMark? = null
    ): Flow<ResultWithLoading<Any>> = callbackFlow {
        // Duration is the probe's value in seconds, held as a string. Progress is sent only when
        // it parses as a number.
        val mediaDuration = FFprobeKit.getMediaInformation(vidDir).mediaInformation.duration

        val command = waterMark?.let {
            "-i $imageDir -i $vidDir -i ${waterMark.file.path} -filter_complex " +
                    "'overlay=$xBy:$yBy,overlay=${waterMark.x}:${waterMark.y}:format=auto' -vcodec libx264 -crf 18 -acodec copy -y $outDir"
        } ?: "-i $imageDir -i $vidDir -filter_complex overlay=$xBy:$yBy -vcodec libx264 -crf 18 -acodec copy -y $outDir"

        FFmpegKit.executeAsync(
            command,
            {
                // Completion emits a single Success, or a Failure with the session log when ffmpeg
                // failed, and closes the channel so collectors finish.
                trySend(if (it.returnCode.isSuccess) ResultWithLoading.Success(Unit) else ResultWithLoading.Failure(it.output))
                close()
            },
            {
                //no op
            },
            { statistics ->
                statistics?.time?.let {
                    if (mediaDuration.toFloatOrNull() != null) {
                        // Statistics time is in milliseconds. 15000 ms against a duration of
                        // "60.0" gives 15.0 / 60.0 * 100 = 25.
                        val durationInSecs = it / 1000.0
                        val progress = (durationInSecs / mediaDuration.toFloat() * 100).toInt()
                        trySend(ResultWithLoading.Loading(progress))
                    }
                }
            }
        )
        // Keeps the flow open until close(), and the collector then still receives what was sent
        // before it; cancelling the collector cancels this producer scope.
        awaitClose()
    }

    fun padVideoForTweet(
        fileName: String,
        outH: Int,
        outW: Int,
        x: Int,
        y: Int,
        color: String,
        outDir: String
    ): String {
        // pad places the input at (x, y) on an outW by outH canvas filled with color. The session
        // log is returned as text rather than as a result.
        return (FFmpegKit.execute("-i $fileName -vf pad=$outW:$outH:$x:$y:$color $outDir").output + "")
    }

    fun padTweetForVideo(
        fileName: String,
        outH: Int,
        outW: Int,
        x: Int,
        y: Int,
        color: String,
        outDir: String
    ): ResultOf<Unit> {
        return FFmpegKit
            .execute("-i $fileName -vf pad=$outW:$outH:$x:$y:$color -y $outDir")
            .toResult()
    }

    /**
     * A height of -1 lets ffmpeg derive the height that keeps the aspect ratio, so a 1000x500
     * image scaled to 720 becomes 720x360.
     */
    fun scaleImageWidthToVideo(
        fileName: String,
        videoWidth: Int,
        outDir: String
    ): ResultOf<Unit> = FFmpegKit
        .execute("-i $fileName -vf scale=${videoWidth}:-1 -y $outDir")
        .toResult()

    fun Any.logFFMpeg() = Timber.tag("FFMpegUtils").d("$this")

    fun FFmpegSession.toResult(): ResultOf<Unit> {
        return if (returnCode.isSuccess) {
            ResultOf.Success(Unit)
        } else {
            ResultOf.Failure(output)
        }
    }

    /**
     * Even numbers pass through unchanged. Odd ones go up by one and are floored at ALLOWANCE, so
     * 5 gives 6, and -3 gives -2 and then 0.
     */
    fun Int.asEvenInt(): Int {
        var result = this
        if (result % 2 != 0) {
            result++
            result = max(ALLOWANCE, result)
        }
        return result
    }

    private const val ALLOWANCE = 0

    fun getAspectRatioAlignment(
        width: Int,
        height: Int
    ): AspectRatioAlignedOutput {
        val ratio = width.toDouble() / height.toDouble()
        println(ratio)
        // Branches are tried in order, so exactly 0.8 and exactly 1.0 take the square branch.
        val newDimens: Pair<Int, Int> = when {
            // A 600x1000 input (ratio 0.6) gets an 800x1000 canvas, with 100 columns of padding on
            // each side.
            ratio < 0.8 -> { // 4:5
                ceil(height.toDouble() * 0.8).toInt() to height
            }
            ratio in 0.8..1.0 -> { //1
                height to height
            }
            // A 1200x1000 input (1.2) is nearer 1.0 and becomes 1200x1200. A 1600x1000 input (1.6)
            // is nearer 1.77, but ceil(1600 / 1.77) = 904 is below 1000, so it also becomes
            // 1600x1600.
            ratio in 1.0..1.77 -> {
                val point = 1.0
                val endPoint = 1.77

                if (abs(ratio - point) < abs(ratio - endPoint)) {
                    width to width
                } else {
                    val newHeight = ceil(width.toDouble() / 1.77).toInt()
                    if (newHeight < height) {
                        width to width
                    } else {
                        width to newHeight
                    }
                }
            }
            else -> {
                // Wider than 1.77: a 2000x1000 input gives ceil(2000 / 1.77) = 1130, so the canvas
                // is 2000x1130 with 65 rows above the input.
                val newHeight = ceil(width.toDouble() / 1.77).toInt()
                if (newHeight < height) {
                    width to width
                } else {
                    width to newHeight
                }
            }
        }
        println(newDimens)
        // Offsets use the canvas size before asEvenInt, and halves round toward zero.
        val startX = (newDimens.first - width) / 2
        val startY = (newDimens.second - height) / 2
        println("$startX   $startY")

        return AspectRatioAlignedOutput(
            newW = newDimens.first.asEvenInt(),
            newH = newDimens.second.asEvenInt(),
            horizontalPadding = startX,
            verticalPadding = startY
        )
    }
}
