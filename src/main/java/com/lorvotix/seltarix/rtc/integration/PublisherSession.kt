package com.lorvotix.seltarix.rtc.integration

/**
 * A session the interpreter connects (InterpreterSessionHandler): the floor, the incoming or the
 * outgoing language's session. A publisher attached to it (publish) is muted and unmuted with it.
 */
interface PublisherSession {
    fun id(): String
    suspend fun connect(listeners: SessionListeners)
    suspend fun publish(publisher: SeltarixPublisher)
    suspend fun close()
    fun mute()
    fun unmute()
}

/** No session (a language without one): its id is empty and nothing is connected or published. */
object EmptySession : PublisherSession {
    override fun id() = ""
    override suspend fun connect(listeners: SessionListeners) {}
    override suspend fun publish(publisher: SeltarixPublisher) {}
    override suspend fun close() {}
    override fun mute() {}
    override fun unmute() {}
}

/** A session of the OpenTok layer (SeltarixSessionImpl). */
internal class RtcPublisherSession(private val transport: SeltarixSessionImpl) : PublisherSession {
    private var publisher: SeltarixPublisher? = null

    override fun id() = transport.sessionId

    override suspend fun connect(listeners: SessionListeners) = transport.setActive(listeners, false)

    override suspend fun publish(publisher: SeltarixPublisher) {
        publisher.runSuspend(transport)
        this.publisher = publisher
    }

    /** The publisher is taken off before the session disconnects. */
    override suspend fun close() {
        publisher?.unpublish()
        publisher = null
        transport.disconnect()
    }

    override fun mute() {
        publisher?.setAudioPublishing(false)
    }

    override fun unmute() {
        publisher?.setAudioPublishing(true)
    }
}
