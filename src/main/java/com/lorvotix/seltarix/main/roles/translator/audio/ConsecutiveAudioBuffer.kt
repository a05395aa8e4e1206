package com.lorvotix.seltarix.main.roles.translator.audio

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicLong

/**
 * Buffer of one consecutive-translation lane: the speaker's PCM is held while they talk and played
 * back afterwards. Playback is a placeholder (no audio output): it lasts the buffered duration
 * (16 kHz mono 16-bit PCM, 32 bytes a millisecond) and then reports it stopped.
 */
class ConsecutiveAudioBuffer(private val scope: CoroutineScope) {

    private val chunks = ArrayList<ByteArray>()
    private var playbackJob: Job? = null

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
        synchronized(chunks) { chunks.add(chunk) }
        lastEnqueueMs.set(System.currentTimeMillis())
        bufferedMs.value = bufferedMs.value + chunk.size / BYTES_PER_MS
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
        playbackJob?.cancel()
        playbackJob = null
        synchronized(chunks) { chunks.clear() }
        bufferedMs.value = 0L
        flushPending = 0
        lastEnqueueMs.set(0L)
        isPlaying.value = false
    }

    private fun play() {
        val durationMs = bufferedMs.value
        synchronized(chunks) { chunks.clear() }
        bufferedMs.value = 0L
        isPlaying.value = true
        playbackJob = scope.launch {
            delay(durationMs)
            isPlaying.value = false
        }
    }

    private companion object {
        const val BYTES_PER_MS = 32
    }
}
