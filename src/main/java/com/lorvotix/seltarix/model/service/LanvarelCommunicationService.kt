/*
 * Exposes a nanoStream-based BintuPlayer as a receive-only CommunicationService. connect starts
 * the player with the current main session's RTMP transport and registers this object as its event
 * and metadata listener. The returned Completable stays pending until onPlayerEvent completes or
 * fails it through connectEmitter. Player events update transitionState and error, and each change
 * rebuilds a ServiceState snapshot from those fields plus player.isPlaying and pushes it into the
 * BehaviorSubject behind serviceState. Many video, camera, zoom and audio controls throw, and
 * switchLanguage reconnects by running disconnect and then connectInternal with the caller's
 * emitter.
 */
package com.lorvotix.seltarix.model.service

import android.util.Log
import android.view.TextureView

import com.lorvotix.seltarix.common.android.extension.subscribeAndHideError
import com.lorvotix.seltarix.data.ChannelConnection
import com.lorvotix.seltarix.data.PreferenceBean
import com.lorvotix.seltarix.data.TransitionState
import com.lorvotix.seltarix.data.misc.StreamDirection
import com.lorvotix.seltarix.data.service.lanvarel.LanvarelService
import com.lorvotix.seltarix.data.view.SeltarixSession
import com.lorvotix.seltarix.model.core.`object`.AudioOutputTarget
import com.lorvotix.seltarix.model.core.`object`.descriptor.IncomingStreamDescriptor
import com.lorvotix.seltarix.model.core.`object`.descriptor.SessionDescriptor
import com.lorvotix.seltarix.model.core.player.BintuPlayer
import com.lorvotix.seltarix.model.core.utils.AppStateInterpreter

import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject

import net.lanvarel.nanoStream.streamer.NanostreamEvent
import net.lanvarel.nanoStream.streamer.NanostreamPlayer

import org.json.JSONObject

class LanvarelCommunicationService(
    private val player: BintuPlayer,
    private val preferenceBean: PreferenceBean,
    private val lanvarelService: LanvarelService,
    private val notificationService: NotificationService,
    private val appStateInterpreter: AppStateInterpreter
) : CommunicationService, NanostreamPlayer.PlayerEventListener, NanostreamPlayer.MetadataListener {

    /**
     * Starts with an all-idle state (null session list, every channel NONE, EARPIECE), so a
     * subscriber gets a value before any connect has happened.
     */
    private val subject = BehaviorSubject.createDefault(
        ServiceState(activeSessionDescriptorList = null, incomingChannelState = ChannelConnection.NONE, outgoingChannelState = ChannelConnection.NONE, peerServicesChannelState = ChannelConnection.NONE, serviceApiChannelState = ChannelConnection.NONE, transitionState = TransitionState.NONE, audioOutputTarget = AudioOutputTarget.EARPIECE, incomingVideoRendererIsShown = false, incomingVideoRendererCanBeShown = false, outgoingVideoIsMuted = false, outgoingAudioIsMuted = false, outgoingVideoRendererIsEnabled = false, lastError = null)
    )

    /**
     * Pending connect result. Each connectInternal call replaces it. Player events complete or
     * fail it and then clear it, so a later event cannot signal the same emitter twice.
     */
    private var connectEmitter: CompletableEmitter? = null

    /**
     * Read by currentState when a snapshot is built; only setTransitionState writes it.
     */
    private var transitionState: TransitionState = TransitionState.NONE

    /**
     * While non-null, snapshots report the incoming channel as NONE and a null session list, even
     * if the player is playing. It stays set until markLastErrorViewed clears it.
     */
    private var error: Throwable? = null

    override fun connect(): Completable {
        return connectInternal(null)
    }

    /**
     * With a null externalEmitter, the created Completable itself waits for a player event. With
     * an external emitter (from switchLanguage), that emitter is the one awaited and the inner
     * Completable completes at once.
     */
    private fun connectInternal(externalEmitter: CompletableEmitter?): Completable {
        return Completable.create { emitter ->
            connectEmitter = externalEmitter ?: emitter

            // The listeners are registered through the callback given to player.start, so events
            // reach onPlayerEvent only once that callback has run.
            player.start(preferenceBean.currentMainSession.rtmpTransport, { nanostreamPlayer ->
                nanostreamPlayer.addMetaDataListener(this@LanvarelCommunicationService)
                nanostreamPlayer.setPlayerEventListener(this@LanvarelCommunicationService)
            })

            if (externalEmitter != null) emitter.onComplete()

        }
    }

    /**
     * Leaves transitionState, error and connectEmitter untouched. The published snapshot is taken
     * after stop, so its session list and incoming channel follow whatever player.isPlaying
     * reports at that point.
     */
    override fun disconnect(): Completable {
        return Completable.create { emitter ->
            player.stop()

            notifyServiceStateChanged()

            emitter.onComplete()
        }
    }

    /**
     * Derived from the first app state that notificationService emits, not from the player.
     * firstOrError fails if that observable completes without emitting.
     */
    override val connected: Single<Boolean>
        get() = notificationService.appStateObservable
            .firstOrError()
            .map(appStateInterpreter::isCommunicationServiceConnected)

    /**
     * Returns the subject itself, so each new subscriber immediately receives the latest snapshot.
     */
    override val serviceState: Observable<ServiceState>
        get() = subject

    override fun setFocusedIncomingStreamId(streamId: String) {
        throw UnsupportedOperationException()
    }

    override fun setVideoFullscreen(fullscreen: Boolean) {
        throw UnsupportedOperationException()
    }

    override fun subscribeToIncomingVideo() {
        throw UnsupportedOperationException()
    }

    override fun updateIncomingVideoRendererTextureView(streamId: String, textureView: TextureView) {
        throw UnsupportedOperationException("Not relevant for Lanvarel")
    }

    override fun unsubscribeFromIncomingVideo() {
        throw UnsupportedOperationException()
    }

    override fun updateOutgoingVideoRendererTextureView(textureView: TextureView) {
        throw UnsupportedOperationException("Not relevant for Lanvarel")
    }

    override fun cycleCamera() {
        throw UnsupportedOperationException()
    }

    /**
     * Clearing the error publishes a new snapshot, so if the player is still playing, the incoming
     * channel returns to INPUT and the session list reappears.
     */
    override fun markLastErrorViewed(): Completable {
        return Completable.create { emitter ->
            setError(null)

            emitter.onComplete()
        }
    }

    override fun enableOutgoingVideo() {
        throw UnsupportedOperationException()
    }

    override fun disableOutgoingVideo() {
        throw UnsupportedOperationException()
    }

    override fun zoomFactor(): Float {
        throw UnsupportedOperationException()
    }

    override fun maxZoomFactor(): Float {
        throw UnsupportedOperationException()
    }

    override fun maxZoomLevel(): Int {
        throw UnsupportedOperationException()
    }

    override fun setOutgoingVideoZoom(value: Float) {
        throw UnsupportedOperationException()
    }

    /**
     * Completes without changing anything. Every snapshot reports EARPIECE regardless of the
     * argument.
     */
    override fun setAudioTargetOutput(audioOutputTarget: AudioOutputTarget): Completable {
        return Completable.complete()
    }

    override fun toggleAudioOutput() {
        throw RuntimeException("Unsupported operation")
    }

    override fun enableAutoVolume() {
        throw UnsupportedOperationException()
    }

    override fun disableAutoVolume() {
        throw UnsupportedOperationException()
    }

    override fun playBgMusic() {
        throw UnsupportedOperationException()
    }

    override fun stopBgMusic() {
        throw UnsupportedOperationException()
    }

    override fun outgoingVideoZoomSupported(): Boolean {
        throw UnsupportedOperationException()
    }

    override fun switchLanguage(
        prevSession: SeltarixSession,
        nextSession: SeltarixSession,
        streamDirection: StreamDirection
    ): Completable {
        return Completable.create { emitter ->
            if (streamDirection == StreamDirection.OUTGOING) {
                // Thrown inside Completable.create, this reaches the subscriber as onError rather
                // than escaping to the caller.
                throw RuntimeException("Unsupported stream direction")
            }

            // With the same session there is nothing to switch, so the emitter completes here and
            // the disconnect and reconnect below are skipped.
            if (prevSession == nextSession) {
                emitter.onComplete()
                return@create
            }

            // The caller's emitter is handed to connectInternal, so switchLanguage completes only
            // when the reconnect gets event code 0, or fails on one of the error codes.
            this.disconnect().subscribeAndHideError {
                this.connectInternal(emitter).subscribe();
            }
        }
    }

    /**
     * Every event is logged. Codes not listed in the when block only produce the log line and
     * change no state.
     */
    override fun onPlayerEvent(event: NanostreamEvent, player: NanostreamPlayer) {
        Log.i("M_DATA", "onPlayerEvent: code: ${event.GetCode()}, desc: ${event.GetDescription()}, type: ${event.GetType()}")

        // Raw event codes reported by the nanoStream player
        when (event.GetCode()) {
            // Success path: the pending connect completes and lanvarelService is started.
            0 -> {
                setTransitionState(TransitionState.NONE, shouldNotify = true)

                connectEmitter?.onComplete()
                connectEmitter = null

                lanvarelService.start()
            }
            // Only the transition state changes here; the pending connect keeps waiting.
            4 -> {
                setTransitionState(TransitionState.CONNECTING, shouldNotify = true)
            }
            // Unlike the codes below, this one fails the pending connect without recording
            // lastError.
            1 -> {
                setTransitionState(TransitionState.NONE, shouldNotify = true)

                // The pending connect is signalled with an error and then dropped.
                connectEmitter?.tryOnError(RuntimeException(event.GetDescription()))
                connectEmitter = null

                lanvarelService.stop()
            }
            2, 3, 6, 12 -> {
                setTransitionState(TransitionState.NONE, shouldNotify = true)

                connectEmitter?.tryOnError(RuntimeException(event.GetDescription()))
                connectEmitter = null

                // setTransitionState has already published a snapshot with the old error, so these
                // codes emit two snapshots; the second one carries this error and clears the
                // session list.
                setError(RuntimeException(event.GetDescription()))

                lanvarelService.stop()
            }
            // Same handling as the previous group, but with a fixed message instead of the event
            // description.
            202, 203 -> {
                setTransitionState(TransitionState.NONE, shouldNotify = true)

                connectEmitter?.tryOnError(RuntimeException("Failed to connect to stream"))
                connectEmitter = null

                setError(RuntimeException("Failed to connect to stream"))

                lanvarelService.stop()
            }
        }
    }

    override fun stop() {}

    /**
     * Example: with error null and isPlaying true, the snapshot reports incomingChannelState INPUT
     * and one session. With an error set, it reports NONE and a null list.
     * incomingVideoRendererIsShown follows isPlaying alone.
     */
    private fun currentState(): ServiceState {
        return ServiceState(activeSessionDescriptorList = buildActiveSessionDescriptorList(), incomingChannelState = if (error != null || !player.isPlaying) ChannelConnection.NONE else ChannelConnection.INPUT, outgoingChannelState = ChannelConnection.NONE, peerServicesChannelState = ChannelConnection.NONE, serviceApiChannelState = ChannelConnection.NONE, transitionState = transitionState, audioOutputTarget = AudioOutputTarget.EARPIECE,
        incomingVideoRendererIsShown = player.isPlaying, incomingVideoRendererCanBeShown = false, outgoingVideoIsMuted = false, outgoingAudioIsMuted = false, outgoingVideoRendererIsEnabled = false, lastError = error)
    }

    /**
     * Returns null rather than an empty list when there is an error or the player is not playing.
     * Otherwise it returns one descriptor for the current main session with a single incoming
     * stream "defaultId".
     */
    private fun buildActiveSessionDescriptorList(): MutableList<SessionDescriptor>? {
        var activeSessionDescriptorList: MutableList<SessionDescriptor>? = null
        if (error == null && player.isPlaying) {
            activeSessionDescriptorList = mutableListOf()

            with(preferenceBean.currentMainSession) {
                activeSessionDescriptorList.add(
                    SessionDescriptor(
                        mainSession = this,
                        translatedSession = null,
                        outList = listOf(
                            IncomingStreamDescriptor(
                                "defaultId",
                                "default",
                                videoMuted = false,
                                audioMuted = false,
                                videoEnabled = true,
                                audioEnabled = true
                            )
                        ),
                        inList = null
                    )
                )
            }
        }
        return activeSessionDescriptorList
    }

    override fun onMetadata(metadata: JSONObject) {

    }

    /**
     * Every call in this class passes true, so each transition change is published.
     */
    private fun setTransitionState(transitionState: TransitionState, shouldNotify: Boolean) {
        this.transitionState = transitionState

        if(shouldNotify)
            notifyServiceStateChanged()
    }

    /**
     * Always publishes, including when clearing the error.
     */
    private fun setError(throwable: Throwable?) {
        error = throwable

        notifyServiceStateChanged()
    }

    /**
     * Builds a fresh snapshot on each call, so player.isPlaying is read at the moment of
     * notification.
     */
    override fun notifyServiceStateChanged() {
        subject.onNext(currentState())
    }
}
