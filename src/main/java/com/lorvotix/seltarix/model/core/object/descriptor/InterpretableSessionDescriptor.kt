package com.lorvotix.seltarix.model.core.`object`.descriptor

class InterpretableSessionDescriptor(
    private val sessionDescriptor: SessionDescriptor
) {
    fun hasFocusedStreamAvailableIncomingVideo(): Boolean {
        // Without a focused stream id there is no focused video, so false.
        val focusedStreamId = sessionDescriptor.incomingFocusedStreamId ?: return false

        // To simplify the last step, it is assumed that `result` will always contain the only element
        // if streamId is in the incomingStreams list since it is filtered by its ids.
        val result = sessionDescriptor.incomingStreams.orEmpty().filter { stream ->
            focusedStreamId == stream.id
        }

        // Empty when the focused id matches no incoming stream; only the first match is read.
        return if (result.isEmpty()) {
            false
        } else {
            result[0].videoTrackAvailable
        }
    }

    fun <T> hasAnyOfStreamsProperty(
        selectStreamList: (SessionDescriptor) -> Iterable<T>?,
        hasProperty: (T) -> Boolean
    ): Boolean {
        // A null stream list counts as having no matching stream.
        val streams = selectStreamList.invoke(sessionDescriptor) ?: return false
        return streams.firstOrNull(hasProperty) != null
    }
}
