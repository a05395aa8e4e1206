/*
 * Bundles a session with an optional focused incoming stream id and optional incoming and outgoing
 * stream lists.
 */
package com.lorvotix.seltarix.model.core.`object`.descriptor

import com.lorvotix.seltarix.data.view.SeltarixSession

data class SessionDescriptor(
        val sessionInfo: SeltarixSession,
        val incomingFocusedStreamId: String?,
        val incomingStreams: List<IncomingStreamDescriptor>?,
        val outgoingStreams: List<OutgoingStreamDescriptor>?
)
