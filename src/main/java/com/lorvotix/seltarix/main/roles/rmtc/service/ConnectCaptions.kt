package com.lorvotix.seltarix.main.roles.rmtc.service

import com.lorvotix.seltarix.subtitles.Subtitle

/**
 * Suspends while captionFlow emits, handing each subtitle on to host (EventRouter has no route for
 * the RMTC service).
 */
internal suspend fun RmtcConnectionManager.connectCaptions(
    host: ServiceRmtc
) { captionFlow.collect { if (it is Subtitle) host.subtitles.emit(it) } }
