package app.chat

import android.media.MediaMetadataRetriever
import app.lookup.SharedCache
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.sqrt

/** The length of the recording at [path] in ms, as its metadata gives it (0 when it has none). */
fun readAudioDurationMs(path: String): Number {
    val retriever = MediaMetadataRetriever()
    return try {
        retriever.setDataSource(path)
        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
    } finally {
        retriever.release()
    }
}

/**
 * The waveform of the recording at [path]: [bars] levels from 0 to 1, each the loudness (RMS) of
 * its share of the sound against the loudest share. It reads PCM WAV (8 or 16 bit, any number of
 * channels); another format (the recorder's AAC in MPEG-4), a missing file or silence gives a
 * flat waveform (all 0).
 */
fun readWaveform(path: String, bars: Int): FloatArray {
    val levels = FloatArray(bars)
    val buf = try { ByteBuffer.wrap(File(path).readBytes()).order(ByteOrder.LITTLE_ENDIAN) } catch (e: IOException) { return levels }
    // "RIFF" ... "WAVE", then chunks: "fmt " gives the sample layout, "data" the samples.
    if (buf.limit() < 12 || buf.getInt(0) != 0x46464952 || buf.getInt(8) != 0x45564157) return levels
    var pos = 12
    var format = 0
    var channels = 0
    var bits = 0
    while (pos + 8 <= buf.limit()) {
        val id = buf.getInt(pos)
        val size = buf.getInt(pos + 4).toLong() and 0xFFFFFFFFL
        if (id == 0x20746d66 && size >= 16) {
            format = buf.getShort(pos + 8).toInt() and 0xFFFF
            channels = buf.getShort(pos + 10).toInt()
            bits = buf.getShort(pos + 22).toInt()
        } else if (id == 0x61746164) {
            // PCM only (1, or 0xFFFE with a PCM sample size); a stream's open-ended size stops at the file's end.
            if ((format != 1 && format != 0xFFFE) || channels <= 0 || (bits != 8 && bits != 16)) return levels
            val width = bits / 8
            val start = pos + 8
            val frames = (minOf(size, (buf.limit() - start).toLong()) / (width * channels)).toInt()
            val sums = DoubleArray(bars)
            val counts = IntArray(bars)
            for (f in 0 until frames) {
                val bar = (f.toLong() * bars / frames).toInt()
                for (c in 0 until channels) {
                    val at = start + (f * channels + c) * width
                    val v = if (bits == 8) ((buf.get(at).toInt() and 0xFF) - 128) / 128.0 else buf.getShort(at) / 32768.0
                    sums[bar] += v * v
                    counts[bar]++
                }
            }
            val rms = DoubleArray(bars) { if (counts[it] == 0) 0.0 else sqrt(sums[it] / counts[it]) }
            val loudest = rms.maxOrNull() ?: 0.0
            if (loudest > 0) for (i in 0 until bars) levels[i] = (rms[i] / loudest).toFloat()
            return levels
        }
        if (size > buf.limit() - pos) break
        pos += 8 + size.toInt() + (size.toInt() and 1)
    }
    return levels
}

/** Work on the media file at [path]; kind 3 drops the waveform cached for it, so its bubble reads the new recording. */
class PathTask(val path: String, val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 3) SharedCache.entries.remove(path)
    }
}

/** Readies a voice note before it is sent. */
object AudioProcessing {
    fun process(task: PathTask, path: String) {
        task()
    }
}
