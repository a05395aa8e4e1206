package com.lorvotix.seltarix.main.roles.translator.audio

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J18 consecutive mode: the speaker's microphone opens, they talk, it closes: the lane plays. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ConsecutiveTranslationTest {

    @Test
    fun micOnBuffersAndMicOffPlays() = runBlocking {
        val buffer = ConsecutiveAudioBuffer(this)
        val controller = ConsecutiveTranslationController(buffer) { true }
        val micStates = MutableSharedFlow<Boolean>()
        val job = launch { controller.observeStreamAudioEnabled(micStates) }
        yield()

        micStates.emit(true)
        assertEquals(ConsecutiveState.BUFFERING, controller.state.value)

        buffer.enqueue(ByteArray(3_200)) // 100 ms of speech
        micStates.emit(false)
        delay(20)
        assertEquals(ConsecutiveState.PLAYING, controller.state.value)

        job.cancel()
        controller.stop()
        assertEquals(ConsecutiveState.IDLE, controller.state.value)
    }
}
