/*
 * Defines the call service contract. It exposes read-only state and zoom limits, plus RxJava
 * streams of publisher audio levels, subscriber audio levels and ServiceState. Its commands cover
 * connecting, audio output, auto volume, the microphone, the camera, zoom, incoming and outgoing
 * video, renderer texture views, background music, and switching main or aux sessions.
 * serviceState gives the current value, while stateObservable delivers ServiceState values over
 * time.
 */
package com.lorvotix.seltarix.data.service.opentok

import android.view.TextureView
import android.view.View
import com.lorvotix.seltarix.data.AppState
import com.lorvotix.seltarix.data.view.SeltarixSession
import com.lorvotix.seltarix.model.core.`object`.AudioOutputTarget
import com.lorvotix.seltarix.model.service.ServiceState
import io.reactivex.Observable

interface OpenTokService {

    val state: State
    val appState: AppState
    val maxZoomFactor: Float
    val maxZoomLevel: Int
    /**
     * The only mutable property, so callers can set it as well as read it.
     */
    var isVideoFullscreen: Boolean
    val outgoingVideoView: View
    val isOutgoingVideoZoomSupported: Boolean
    val zoomFactor: Float
    val publisherAudioLevelObservable: Observable<Float>
    val subscriberAudioLevelObservable: Observable<Float>
    val serviceState: ServiceState
    val stateObservable: Observable<ServiceState>

    fun connect()
    fun disconnect(notifyOnCompletion: Boolean)

    fun setAudioOutputTarget(type: AudioOutputTarget)

    fun enableAutoVolume()
    fun disableAutoVolume()

    fun subscribeToIncomingVideo()
    fun disableOutgoingVideo()
    fun enableOutgoingVideo()
    fun unsubscribeFromIncomingVideo()
    fun toggleMicrophone()

    fun cycleCamera()
    fun setOutgoingVideoZoom(scaleFactor: Float)

    fun updateOutgoingVideoRendererTextureView(textureView: TextureView?)
    fun getIncomingVideoView(streamId: String): View
    fun updateIncomingVideoRendererTextureView(streamId: String, textureView: TextureView?)
    fun setFocusedIncomingStreamId(id: String)
    fun playBgMusic()
    fun stopBgMusic()
    fun changeSession(fromSession: SeltarixSession, toSession: SeltarixSession)
    fun changeAuxSession(fromSession: SeltarixSession, toSession: SeltarixSession)
    fun markLastErrorViewed()
    fun notifyServiceStateChanged()

    /**
     * Declares a single value, so state can report nothing but DISCONNECTED.
     */
    enum class State {
        /**
         * Not subscribed not connected or connecting
         */
        DISCONNECTED
    }
}
