/*
 * Reads an AppState and answers yes/no questions about whether the service is connected and
 * whether audio or video is being sent on either of its two channels. It keeps no state of its
 * own, so its methods can be called in any order and on any AppState.
 */
package com.lorvotix.seltarix.model.core.utils

import com.lorvotix.seltarix.data.AppState
import com.lorvotix.seltarix.data.ChannelConnection

class AppStateInterpreter {

    fun isCommunicationServiceConnected(appState: AppState): Boolean {
        return appState.isConnected
    }

    fun isCommunicationServiceDisconnected(appState: AppState): Boolean {
        return !appState.isConnected
    }

    /**
     * True if either channel's audio is OUTPUT or DUPLEX; for example, first channel INPUT and
     * second DUPLEX gives true.
     */
    fun isCommunicationServicePublishing(appState: AppState): Boolean {
        return appState.firstChannelAudioConnection == ChannelConnection.OUTPUT
                || appState.firstChannelAudioConnection == ChannelConnection.DUPLEX
                || appState.secondChannelAudioConnection == ChannelConnection.OUTPUT
                || appState.secondChannelAudioConnection == ChannelConnection.DUPLEX
    }

    /**
     * Unlike the audio check, DUPLEX video does not count here; only OUTPUT on either channel
     * gives true.
     */
    fun isCommunicationServiceVideoPublishing(appState: AppState): Boolean {
        return appState.firstChannelVideoConnection == ChannelConnection.OUTPUT
                || appState.secondChannelVideoConnection == ChannelConnection.OUTPUT
    }
}
