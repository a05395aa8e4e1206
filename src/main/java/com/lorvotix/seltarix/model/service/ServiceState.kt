/*
 * Immutable snapshot of the call service's state; as a data class, copy can derive a changed state
 * while leaving the original untouched.
 */
package com.lorvotix.seltarix.model.service

import com.lorvotix.seltarix.data.ChannelConnection
import com.lorvotix.seltarix.data.TransitionState
import com.lorvotix.seltarix.model.core.`object`.AudioOutputTarget
import com.lorvotix.seltarix.model.core.`object`.descriptor.SessionDescriptor

/**
 * Only transitionState and subscribedToIncomingVideo lack defaults, so every construction must
 * supply them; the session list, connections and output target default to null, and the other
 * flags default to false.
 */
data class ServiceState(val activeSessionDescriptorList: List<SessionDescriptor>? = null,
                        val firstChannelAudioConnection: ChannelConnection? = null,
                        val firstChannelVideoConnection: ChannelConnection? = null,
                        val secondChannelAudioConnection: ChannelConnection? = null,
                        val secondChannelVideoConnection: ChannelConnection? = null,
                        val transitionState: TransitionState,

                        val audioOutputTarget: AudioOutputTarget? = null,

                        val isFirstChannelInputStreamsPresent: Boolean = false,

                        val isBackgroundMusicPlaying: Boolean = false,

                        val subscribedToIncomingVideo: Boolean,
                        val hasIncomingVideo: Boolean = false,
                        val isVideoFullscreen: Boolean = false,

                        val isOutgoingAudioPresent: Boolean = false,

                        val isConnected: Boolean = false,

                        val error: Throwable? = null)
