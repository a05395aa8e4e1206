/*
 * AppState merges user preference values with live service status into one immutable snapshot. The
 * first six fields describe the user's setup: role, language count, source-language flag, the two
 * channel sessions and the video display mode. Every later field is copied one for one from a
 * ServiceState. Two secondary constructors read that ServiceState, and a no-argument constructor
 * gives a disconnected default. As a data class, two snapshots holding equal values compare equal.
 */
package com.lorvotix.seltarix.data

import com.lorvotix.seltarix.data.view.SeltarixSession
import com.lorvotix.seltarix.data.view.UserRole
import com.lorvotix.seltarix.model.core.`object`.AudioOutputTarget
import com.lorvotix.seltarix.model.core.`object`.VideoDisplayMode
import com.lorvotix.seltarix.model.core.`object`.descriptor.SessionDescriptor
import com.lorvotix.seltarix.model.service.PreferenceState
import com.lorvotix.seltarix.model.service.ServiceState

/**
 * All four connection fields are nullable, yet the default sets each to ChannelConnection.NONE. So
 * null appears only when a caller or a ServiceState passes it. secondChannelSession, by contrast,
 * is null in the default.
 */
data class AppState(
    val userRole: UserRole,
    val langCount: Int,
    val sourceLanguageExist: Boolean,
    val firstChannelSession: SeltarixSession,
    val secondChannelSession: SeltarixSession?,
    val videoDisplayMode: VideoDisplayMode,
    val activeSessionDescriptorList: List<SessionDescriptor>?,
    val firstChannelAudioConnection: ChannelConnection?,
    val firstChannelVideoConnection: ChannelConnection?,
    val secondChannelAudioConnection: ChannelConnection?,
    val secondChannelVideoConnection: ChannelConnection?,
    val transitionState: TransitionState,
    val audioOutputTarget: AudioOutputTarget?,
    val firstChannelInputStreamsPresent: Boolean,
    val backgroundMusicPlaying: Boolean,
    val subscribedToIncomingVideo: Boolean,
    val hasIncomingVideo: Boolean,
    val videoIsFullscreen: Boolean,
    val hasOutgoingAudio: Boolean,
    val isConnected: Boolean,
    val error: Throwable?,

    ) {
    /**
     * This constructor requires a non-null secondChannelSession, so a snapshot built here always
     * has a second session. Several boolean names change on the way in: isVideoFullscreen becomes
     * videoIsFullscreen, isOutgoingAudioPresent becomes hasOutgoingAudio, and
     * isBackgroundMusicPlaying becomes backgroundMusicPlaying.
     */
    constructor(
        userRole: UserRole,
        langCount: Int,
        sourceLanguageExist: Boolean,
        firstChannelSession: SeltarixSession,
        secondChannelSession: SeltarixSession,
        videoDisplayMode: VideoDisplayMode,
        serviceState: ServiceState,
    ) : this(
        userRole = userRole,
        langCount = langCount,
        sourceLanguageExist = sourceLanguageExist,
        firstChannelSession = firstChannelSession,
        secondChannelSession = secondChannelSession,
        videoDisplayMode = videoDisplayMode,
        activeSessionDescriptorList = serviceState.activeSessionDescriptorList,
        firstChannelAudioConnection = serviceState.firstChannelAudioConnection,
        firstChannelVideoConnection = serviceState.firstChannelVideoConnection,
        secondChannelAudioConnection = serviceState.secondChannelAudioConnection,
        secondChannelVideoConnection = serviceState.secondChannelVideoConnection,
        transitionState = serviceState.transitionState,
        audioOutputTarget = serviceState.audioOutputTarget,
        firstChannelInputStreamsPresent = serviceState.isFirstChannelInputStreamsPresent,
        backgroundMusicPlaying = serviceState.isBackgroundMusicPlaying,
        subscribedToIncomingVideo = serviceState.subscribedToIncomingVideo,
        hasIncomingVideo = serviceState.hasIncomingVideo,
        videoIsFullscreen = serviceState.isVideoFullscreen,
        hasOutgoingAudio = serviceState.isOutgoingAudioPresent,
        isConnected = serviceState.isConnected,
        error = serviceState.error
    )
    /**
     * The service mapping is identical to the constructor above; only the six preference fields
     * are read from preferenceState. Each constructor copies the ServiceState fields separately,
     * so a new service field must be added to both.
     */
    constructor(preferenceState: PreferenceState, serviceState: ServiceState) : this(
        userRole = preferenceState.userRole,
        langCount = preferenceState.langCount,
        sourceLanguageExist = preferenceState.sourceLanguageExist,
        firstChannelSession = preferenceState.firstChannelSession,
        secondChannelSession = preferenceState.secondChannelSession,
        videoDisplayMode = preferenceState.videoDisplayMode,
        activeSessionDescriptorList = serviceState.activeSessionDescriptorList,
        firstChannelAudioConnection = serviceState.firstChannelAudioConnection,
        firstChannelVideoConnection = serviceState.firstChannelVideoConnection,
        secondChannelAudioConnection = serviceState.secondChannelAudioConnection,
        secondChannelVideoConnection = serviceState.secondChannelVideoConnection,
        transitionState = serviceState.transitionState,
        audioOutputTarget = serviceState.audioOutputTarget,
        firstChannelInputStreamsPresent = serviceState.isFirstChannelInputStreamsPresent,
        backgroundMusicPlaying = serviceState.isBackgroundMusicPlaying,
        subscribedToIncomingVideo = serviceState.subscribedToIncomingVideo,
        hasIncomingVideo = serviceState.hasIncomingVideo,
        videoIsFullscreen = serviceState.isVideoFullscreen,
        hasOutgoingAudio = serviceState.isOutgoingAudioPresent,
        isConnected = serviceState.isConnected,
        error = serviceState.error
    )
    /**
     * Arguments here are positional, so their order must match the primary constructor exactly.
     * The default is an audio-only participant with zero languages, no second session, outgoing
     * video mode, no descriptors, every connection NONE, no transition, earpiece output, every
     * flag false and no error.
     */
    constructor() : this(
        UserRole.PARTICIPANT_AUDIO_ONLY,
        0,
        false,
        SeltarixSession(),
        null,
        VideoDisplayMode.OUTGOING,
        null,
        ChannelConnection.NONE,
        ChannelConnection.NONE,
        ChannelConnection.NONE,
        ChannelConnection.NONE,
        TransitionState.NONE,
        AudioOutputTarget.EARPIECE,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        null
    )
}
