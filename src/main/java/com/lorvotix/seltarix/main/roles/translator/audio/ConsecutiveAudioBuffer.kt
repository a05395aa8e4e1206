package com.lorvotix.seltarix.main.roles.translator.audio

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import java.util.concurrent.atomic.AtomicLong

/**
 * Buffer of one consecutive-translation lane: the session's PCM (16 kHz mono 16-bit, 32 bytes a
 * millisecond) is held while the speaker talks and played back afterwards: the device's renderer
 * reads the playing audio (readPcm, while this buffer is its playback source) and the playback
 * reports itself stopped once all of it is read.
 */
class ConsecutiveAudioBuffer {

    private val chunks = ArrayList<ByteArray>()
    /** The audio of the running playback, not yet read by the renderer. */
    private val playing = ArrayDeque<ByteArray>()

    /** Milliseconds of audio waiting to be played. */
    val bufferedMs = MutableStateFlow(0L)
    val bufferedMsFlow: StateFlow<Long> = bufferedMs

    val isPlaying = MutableStateFlow(false)
    val isPlayingFlow: StateFlow<Boolean> = isPlaying

    /** Time of the last enqueued chunk, read by the idle watchdog (0 = nothing to watch). */
    val lastEnqueueMs = AtomicLong(0L)

    val flushRequests = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val flushRequestsFlow: SharedFlow<Unit> = flushRequests.asSharedFlow()

    val autoPlayRequests = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val autoPlayRequestsFlow: SharedFlow<Unit> = autoPlayRequests.asSharedFlow()

    /** Set while mic-off waits for trailing audio: gaps are padded with silence. */
    @Volatile
    var fillWithSilence = false

    /** What to do when the current playback ends: 0 nothing, 1 resume buffering, 2 play the overflow. */
    @Volatile
    var flushPending = 0

    fun enqueue(chunk: ByteArray) {
        synchronized(chunks) {
            chunks.add(chunk)
            bufferedMs.value = bufferedMs.value + chunk.size / BYTES_PER_MS
        }
        lastEnqueueMs.set(System.currentTimeMillis())
    }

    /**
     * Starts playing what is buffered while capture goes on. False when nothing is buffered or a
     * playback already runs.
     */
    fun tryStartBuffering(): Boolean {
        if (isPlaying.value || bufferedMs.value == 0L) return false
        play()
        return true
    }

    /** Plays the buffered audio. False when nothing is buffered or a playback already runs. */
    fun tryStartPlayback(): Boolean {
        if (isPlaying.value || bufferedMs.value == 0L) return false
        play()
        return true
    }

    /** Drops the buffered audio and stops the playback. */
    fun stopAndFlush() {
        synchronized(chunks) { chunks.clear(); playing.clear() }
        bufferedMs.value = 0L
        flushPending = 0
        lastEnqueueMs.set(0L)
        isPlaying.value = false
    }

    private fun play() {
        synchronized(chunks) { playing.addAll(chunks); chunks.clear(); bufferedMs.value = 0L }
        isPlaying.value = true
    }

    /**
     * Copies up to [byteCount] bytes of the playing audio into [out] and returns how many; with
     * nothing left the playback has ended.
     */
    fun readPcm(byteCount: Int, out: ByteArray): Int {
        var filled = 0
        synchronized(chunks) {
            while (filled < byteCount && playing.isNotEmpty()) {
                val head = playing.removeFirst()
                val n = minOf(head.size, byteCount - filled)
                System.arraycopy(head, 0, out, filled, n)
                if (n < head.size) playing.addFirst(head.copyOfRange(n, head.size))
                filled += n
            }
        }
        if (filled == 0) isPlaying.value = false
        return filled
    }

    private companion object {
        const val BYTES_PER_MS = 32
    }
}
