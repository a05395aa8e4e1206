/*
 * Counts the streams received and dropped on a SourceOpenTokSession through a listener that start
 * adds and stop removes. The one registered callback is called after every stream change. A
 * disconnect sets the count back to zero without calling the callback.
 */
package com.lorvotix.seltarix.data.service

import com.lorvotix.seltarix.data.service.session.SourceOpenTokSession
import com.opentok.android.OpentokError

class DefaultSessionStreamListChangeAnalyzer(
    private val session: SourceOpenTokSession
) : SessionStreamListChangeAnalyzer {

    /**
     * Held in a field so that start and stop add and remove the same listener instance.
     */
    private val sessionListener: SourceOpenTokSession.SessionListener = object : SourceOpenTokSession.SessionListener {
        override fun onConnected() = Unit

        override fun onDisconnected() = reset()

        override fun onStreamReceived() {
            activeStreamsCount++
            onStreamListChangeCallback?.invoke()
        }

        override fun onStreamDropped() {
            activeStreamsCount--
            onStreamListChangeCallback?.invoke()
        }

        override fun onError(error: OpentokError) = Unit
    }

    /**
     * Holds only one callback, so registering again replaces the previous one.
     */
    private var onStreamListChangeCallback: (() -> Unit)? = null

    private var activeStreamsCount = 0

    override fun start() = session.addSessionListener(sessionListener)

    override fun stop() = session.removeSessionListener(sessionListener)

    override fun registerStreamListChangeCallback(callback: () -> Unit) {
        onStreamListChangeCallback = callback
    }

    override fun unregisterStreamListChangeCallback() {
        onStreamListChangeCallback = null
    }

    private fun reset() {
        activeStreamsCount = 0
    }
}
