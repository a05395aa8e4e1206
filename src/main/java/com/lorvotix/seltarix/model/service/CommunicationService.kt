package com.lorvotix.seltarix.model.service

import android.view.TextureView
import com.lorvotix.seltarix.data.misc.StreamDirection
import com.lorvotix.seltarix.data.view.SeltarixSession
import com.lorvotix.seltarix.model.core.`object`.AudioOutputTarget
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Provide a classes with access to data needed for providing communication functionality
 * for the application
 */
interface CommunicationService {

    /**
     * Initiate establishing connection
     */
    fun connect(): Completable

    /**
     * Disconnect established connection, if any
     */
    fun disconnect(): Completable

    /**
     * Kills service and frees associated resources.
     */
    fun stop()

    /**
     * Get service communication state as Observable
     * @return [Observable] of [ServiceState]
     */
    fun getServiceState(): Observable<ServiceState>

    /**
     * Tells underlying logic to mark last error as viewed.
     */
    fun markLastErrorViewed(): Completable

    /**
     * Get communication connection state
     * @return [Single]<[Boolean]>
     */
    fun getConnected(): Single<Boolean>

    /**
     * Perform state’s data update
     */
    fun notifyServiceStateChanged()

    /**
     * Change audio output for incoming stream between earpiece and loudspeaker
     */
    fun toggleAudioOutput()

    /**
     * Set audio output target.
     */
    fun setAudioTargetOutput(audioOutputTarget: AudioOutputTarget): Completable

    /**
     * Change outgoing video that is displaying in PIP and then broadcasting
     */
    fun cycleCamera()

    /**
     * Disable outgoing video broadcasting and displaying it in PiP
     */
    fun disableOutgoingVideo()

    /**
     * Enable outgoing video broadcasting and displaying it in PiP
     */
    fun enableOutgoingVideo()

    /**
     * Initiate incoming video broadcasting
     */
    fun subscribeToIncomingVideo()

    /**
     * Stop incoming video broadcasting
     */
    fun unsubscribeFromIncomingVideo()

    /**
     * Switch language between input and output sessions
     * @param prevSession current session
     * @param nextSession target session that will be connected
     * @param streamDirection stream direction
     * @return [Completable]
     */
    fun switchLanguage(prevSession: SeltarixSession, nextSession: SeltarixSession, streamDirection: StreamDirection): Completable

    /**
     * Set focus/pin to the incoming stream
     * @param id stream id
     */
    fun setFocusedIncomingStreamId(id: String?)

    /**
     * Get max usable zoom level
     */
    fun maxZoomLevel(): Int

    /**
     * Get current zoom value.
     */
    fun zoomFactor(): Float

    /**
     * Get max usable zoom factor
     */
    fun maxZoomFactor(): Float

    /**
     * Check if zooming is supported.
     */
    fun outgoingVideoZoomSupported() : Boolean

    /**
     * Adjust outgoing video zoom
     */
    fun setOutgoingVideoZoom(scaleFactor: Float)

    /**
     * Update TextureView for the outgoing video rendering
     */
    fun updateOutgoingVideoRendererTextureView(textureView: TextureView)

    /**
     * Update TextureView for the incoming video rendering of the given stream
     */
    fun updateIncomingVideoRendererTextureView(streamId: String, textureView: TextureView)

    /**
     * Send video stretch event
     */
    fun setVideoFullscreen(isFullscreen: Boolean)

    /**
     * Enabling auto adjust audio volume.
     */
    fun enableAutoVolume()

    /**
     * Disabling auto adjust audio volume.
     */
    fun disableAutoVolume()

    /**
     * Play background music announcing opening session.
     */
    fun playBgMusic()

    /**
     * Stop playing background music announcing opening session.
     */
    fun stopBgMusic()
}
