/*
 * Answers questions about a list of session descriptors by wrapping each one in
 * InterpretableSessionDescriptor. It reports whether any session has an outgoing stream with
 * enabled video, or one with enabled audio.
 */
package com.lorvotix.seltarix.model.core.`object`.descriptor

import com.lorvotix.seltarix.model.core.`object`.VideoTrackStatus

class InterpretableSessionDescriptorList(
    private val activeSessionDescriptorList: List<SessionDescriptor>?
) {

    fun hasEnabledOutgoingVideo() = hasAnyOfStreamsProperty(
        selectStreamList = { sessionDescriptor -> sessionDescriptor.outgoingStreams },
        hasProperty = { stream -> stream.videoTrackStatus is VideoTrackStatus.Enabled }
    )

    fun hasEnabledOutgoingAudio() = hasAnyOfStreamsProperty(
        selectStreamList = { sessionDescriptor -> sessionDescriptor.outgoingStreams },
        hasProperty = { stream -> stream.audioTrackEnabled }
    )

    private fun <T> hasAnyOfStreamsProperty(
        selectStreamList: (SessionDescriptor) -> Iterable<T>?,
        hasProperty: (T) -> Boolean
    ): Boolean {
        // checkNotNull throws IllegalStateException when the list is null, so callers must supply
        // one; any() returns false for an empty list and stops at the first matching session.
        val result = checkNotNull(activeSessionDescriptorList).any { sessionDescriptor ->
            val interSession = InterpretableSessionDescriptor(sessionDescriptor)
            interSession.hasAnyOfStreamsProperty(
                selectStreamList = selectStreamList,
                hasProperty = hasProperty
            )
        }
        return result
    }
}
