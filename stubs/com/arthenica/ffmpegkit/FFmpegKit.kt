// Stand-in for FFmpegKit (com.arthenica.ffmpegkit, not served): the members the app calls, handing
// the work to the machine's ffmpeg and ffprobe programs.
package com.arthenica.ffmpegkit

import android.content.Context
import android.net.Uri
import java.io.File
import java.util.concurrent.Executors

fun interface FFmpegSessionCompleteCallback { fun apply(session: FFmpegSession) }
fun interface LogCallback { fun apply(log: Log) }
fun interface StatisticsCallback { fun apply(statistics: Statistics) }

class Log(val message: String)

/** time: milliseconds of output written so far, as ffmpeg's progress reports it. */
class Statistics(val time: Double)

class ReturnCode(val value: Int) {
    /**
     * FFmpegKit checks success with the static ReturnCode.isSuccess(code). Here it is an instance
     * property instead.
     */
    val isSuccess: Boolean get() = value == 0
}

open class Session(val arguments: List<String>, val returnCode: ReturnCode, val output: String)

class FFmpegSession(arguments: List<String>, returnCode: ReturnCode, output: String) :
    Session(arguments, returnCode, output)

class MediaInformation(val duration: String)

class MediaInformationSession(arguments: List<String>, returnCode: ReturnCode, output: String) :
    Session(arguments, returnCode, output) {
    val mediaInformation: MediaInformation
        get() = MediaInformation(Regex("\"duration\"\\s*:\\s*\"([^\"]+)\"").find(output)?.groupValues?.get(1) ?: "")
}

/** Splits a command line as FFmpegKit does: on spaces, with single- or double-quoted parts kept whole. */
internal fun parseArguments(command: String): List<String> =
    Regex("'([^']*)'|\"([^\"]*)\"|(\\S+)").findAll(command).map { m ->
        m.groups[1]?.value ?: m.groups[2]?.value ?: m.value
    }.toList()

internal fun run(program: String, arguments: List<String>, onLine: (String) -> Unit = {}): Pair<Int, String> {
    val process = ProcessBuilder(listOf(program) + arguments).redirectErrorStream(true).start()
    val output = StringBuilder()
    process.inputStream.bufferedReader().forEachLine { line ->
        output.appendLine(line)
        onLine(line)
    }
    return process.waitFor() to output.toString()
}

object FFmpegKit {
    private val executor = Executors.newCachedThreadPool()

    fun execute(command: String): FFmpegSession {
        val arguments = listOf("-hide_banner", "-nostdin") + parseArguments(command)
        val (code, output) = run("ffmpeg", FFmpegKitConfig.resolveSafOutputs(arguments))
        FFmpegKitConfig.finishSafOutputs(arguments)
        return FFmpegSession(arguments, ReturnCode(code), output)
    }

    fun executeAsync(
        command: String,
        completeCallback: FFmpegSessionCompleteCallback,
        logCallback: LogCallback?,
        statisticsCallback: StatisticsCallback?
    ): FFmpegSession {
        val arguments = listOf("-hide_banner", "-nostdin", "-progress", "pipe:1", "-nostats") + parseArguments(command)
        // FFmpegKit's session returned by executeAsync has a null return code until the command
        // ends. This stub returns a separate object holding -1, and it never changes; only the
        // callback's session carries the real code.
        val pending = FFmpegSession(arguments, ReturnCode(-1), "")
        executor.execute {
            val (code, output) = run("ffmpeg", FFmpegKitConfig.resolveSafOutputs(arguments)) { line ->
                logCallback?.apply(Log(line))
                if (line.startsWith("out_time_us=")) {
                    line.substringAfter('=').toLongOrNull()?.let { statisticsCallback?.apply(Statistics(it / 1000.0)) }
                }
            }
            FFmpegKitConfig.finishSafOutputs(arguments)
            completeCallback.apply(FFmpegSession(arguments, ReturnCode(code), output))
        }
        return pending
    }
}

object FFprobeKit {
    fun execute(command: String): Session {
        val arguments = parseArguments(command)
        val (code, output) = run("ffprobe", arguments)
        return Session(arguments, ReturnCode(code), output)
    }

    fun getMediaInformation(path: String): MediaInformationSession {
        val arguments = listOf("-v", "quiet", "-print_format", "json", "-show_format", path)
        val (code, output) = run("ffprobe", arguments)
        return MediaInformationSession(arguments, ReturnCode(code), output)
    }
}

object FFmpegKitConfig {
    private class SafOutput(val context: Context, val uri: Uri, val file: File)

    private val safOutputs = mutableMapOf<String, SafOutput>()

    /**
     * A "saf:" name that ffmpeg writes to: a temporary file whose content is copied behind the Uri
     * when the command ends.
     */
    @Synchronized
    fun getSafParameterForWrite(context: Context, uri: Uri?): String {
        val name = "saf:${safOutputs.size + 1}.mp4"
        safOutputs[name] = SafOutput(context, uri!!, File.createTempFile("saf", ".mp4", context.cacheDir))
        return name
    }

    @Synchronized
    internal fun resolveSafOutputs(arguments: List<String>) = arguments.map { safOutputs[it]?.file?.path ?: it }

    @Synchronized
    internal fun finishSafOutputs(arguments: List<String>) {
        arguments.mapNotNull { safOutputs.remove(it) }.forEach { output ->
            if (output.file.length() > 0) {
                output.context.contentResolver.openOutputStream(output.uri)?.use { out ->
                    output.file.inputStream().use { it.copyTo(out) }
                }
            }
            output.file.delete()
        }
    }
}
