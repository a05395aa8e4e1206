/*
 * Presents a list of Session objects as a list of SeltarixSession views, converting per index on
 * access so size always equals the backing list's size.
 */
package com.lorvotix.seltarix.model.core.`object`

import com.lorvotix.seltarix.data.view.SeltarixSession
import kotlin.collections.AbstractList

/**
 * Read-only view; each get builds a new SeltarixSession, so repeated reads return distinct
 * objects.
 */
class SeltarixSessions(
    private val sessions: List<Session>
) : AbstractList<SeltarixSession>() {
    override val size: Int
        get() = sessions.size

    override fun get(index: Int): SeltarixSession {
        return SeltarixSession().also {
            val session = sessions[index]
            it.floor = session.source
            it.language = session.language.name
            it.languageCode = session.language.code
            // Only the first RTMP transport is copied; when none exists, rtmpTransport stays as
            // SeltarixSession constructs it.
            session.transports.filterIsInstance<RtmpTransport>()
                .firstOrNull()?.let { transport ->
                    it.rtmpTransport = transport as DefaultRtmpTransport
                }
        }
    }
}
