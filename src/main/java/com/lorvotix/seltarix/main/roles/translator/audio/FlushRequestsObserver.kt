/*
 * On every flush request from the audio buffer, discards the buffered audio, clears the capturing
 * flag and forces the controller to IDLE, whatever state it was in.
 */
package com.lorvotix.seltarix.main.roles.translator.audio

import app.core.LoggerHolder

suspend fun ConsecutiveTranslationController.observeFlushRequests() {
    audioBuffer.flushRequestsFlow.collect {
        LoggerHolder.logger.warn("[jdoe] ConsecutiveTranslationController: flushing buffered audio on disconnect, state=${state.value}")
        audioBuffer.stopAndFlush()
        capturing = false
        state.value = ConsecutiveState.IDLE
    }
}
