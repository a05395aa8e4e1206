package app.core

/**
 * Told when a published stream starts or is stopped.
 */
interface StreamListener {
    fun stopStreaming(streamId: String)

    fun onStreamStart(streamId: String)
}
