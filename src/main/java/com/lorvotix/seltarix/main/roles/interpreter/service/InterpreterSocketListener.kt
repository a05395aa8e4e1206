/*
 * Feeds interpreter socket traffic to the connection manager: each message makes it read the next
 * event from the event source and apply it with the pending message, and a close dispatches Closed
 * while disconnected.
 */
package com.lorvotix.seltarix.main.roles.interpreter.service

import app.core.BaseTask
import app.core.ConnectionEvent
import app.core.EventSource
import kotlin.jvm.internal.Ref

internal class InterpreterSocketListener(
    private val interpreter: InterpreterConnectionManager,
    private val pendingMessage: Ref.ObjectRef<Any?>,
    private val eventSource: EventSource
) : BaseTask() {
    override fun onMessage(message: String) {
        val event = InterpreterEventLoopReader.readEvent(eventSource)!!
        // The shared pending message must already hold a String, or this throws.
        interpreter.updateInterpreterState(event, pendingMessage.element!! as String)
    }

    override fun onClosed() {
        if (interpreter.isConnected.not()) {
            interpreter.dispatch(ConnectionEvent.Closed)
        }
    }
}
