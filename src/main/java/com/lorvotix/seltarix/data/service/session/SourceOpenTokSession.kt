/*
 * Wraps a Vonage/OpenTok `Session` for one call: it connects, publishes the local camera and
 * microphone, and subscribes to every remote stream. SDK session, reconnection and subscriber
 * events arrive through the listener methods. These update a stream-to-subscriber map, a
 * focused-stream id and two stream-presence counters, then fan out to one global `SessionCallback`
 * and a list of `SessionListener`s. Call `connect` first: `onConnected` builds the publisher from
 * the renderer that `connect` creates. Publisher operations only work after the publisher reports
 * its stream. `onDisconnected` clears all per-session state, so the object can be connected again.
 */
package com.lorvotix.seltarix.data.service.session

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.TextureView
import android.view.View
import com.lorvotix.seltarix.R
import com.lorvotix.seltarix.common.android.extension.isInternetCollectionAvailable
import com.lorvotix.seltarix.data.service.DefaultPublisher
import com.lorvotix.seltarix.data.service.IncomingVideoSubscriptionStorage
import com.lorvotix.seltarix.model.core.`object`.VideoTrackStatus
import com.lorvotix.seltarix.model.core.`object`.descriptor.IncomingStreamDescriptor
import com.lorvotix.seltarix.model.core.`object`.descriptor.OutgoingStreamDescriptor
import com.opentok.android.BaseVideoRenderer
import com.opentok.android.SeltarixTextureViewRenderer
import com.opentok.android.SeltarixVideoRendererFactory
import com.opentok.android.OpentokError
import com.opentok.android.PublisherKit
import com.opentok.android.Session
import com.opentok.android.Stream
import com.opentok.android.Subscriber
import com.opentok.android.SubscriberKit
import com.opentok.android.VideoUtils

/**
 * Acts as its own session, reconnection and subscriber listener, so every SDK event for the
 * session and its subscribers comes back into this one object; `streamDropperListener` is only
 * ever invoked with 0.0f, when a remote stream drops.
 */
class SourceOpenTokSession(
        private val context: Context,
        private val openTokApiKey: String,
        private val username: String?,
        private val incomingVideoSubscriptionStorage: IncomingVideoSubscriptionStorage,
        private val audioLevelListener: ((audioLevel: Float) -> Unit)? = null,
        private val streamDropperListener: ((audioLevel: Float) -> Unit)? = null,
        var onStreamReceivedListener: (() -> Unit)? = null
) : Session.SessionListener, Session.ReconnectionListener, SubscriberKit.SubscriberListener {

    /**
     * The local outgoing media source that this session drives; `onConnected` creates the instance
     * as a `DefaultPublisher`, and `enable`/`disable` report completion asynchronously through
     * their callbacks.
     */
    interface Publisher {
        companion object {
            /**
             * Sentinel returned by `activeCameraId` when there is no active camera;
             * `outgoingStreamDescriptorList` throws if it sees this while video is enabled.
             */
            const val CAMERA_ID_NONE = -1
        }

        fun getView(): View
        fun pauseCapturer()
        fun resumeCapturer()
        fun zoomSupported(): Boolean
        fun name(): String
        fun zoomFactor(): Float
        fun maxZoomFactor(): Float
        fun maxZoomLevel(): Int
        fun setZoom()
        fun applyScaleFactor(scaleFactor: Float)
        fun cycleCamera(onCompletionCallback: (() -> Unit))
        fun activeCameraId(): Int
        fun videoEnabled(): Boolean
        fun audioEnabled(): Boolean
        fun enable(audioEnabled: Boolean, videoEnabled: Boolean, doOnCompletion: (Publisher) -> Unit)
        fun disable(doOnCompletion: () -> Unit)
        fun disableAudio()
        fun disableVideo()
        fun enableAudio()
        fun enableVideo()
        fun isActive(): Boolean
    }

    interface OnVideoChangeCallback {
        fun onVideoDisabled()
        fun onVideoEnabled(view: View)
    }

    enum class ErrorScope {
        SESSION, SUBSCRIBER, PUBLISHER
    }

    /**
     * Single receiver, set through `setGlobalSessionCallback`, for lifecycle, error and
     * audio-level events; unlike `SessionListener`, it carries the error scope and audio levels.
     */
    interface SessionCallback {
        fun onConnected()
        fun onDisconnected()
        fun onReconnecting()
        fun onReconnected()
        fun onError(errorScope: ErrorScope, opentokError: OpentokError)
        fun onError(errorScope: ErrorScope, exception: Exception)
        fun onPublisherAudioLevelUpdated(audioLevel: Float)
        fun onSubscriberAudioLevelUpdated(audioLevel: Float)
    }

    /**
     * Many of these can be registered at once; each lifecycle and stream event is delivered to all
     * of them in registration order.
     */
    interface SessionListener {
        fun onConnected()
        fun onDisconnected()
        fun onStreamReceived()
        fun onStreamDropped()
        fun onError(error: OpentokError)
    }

    /**
     * Becomes true only in `onConnected(Session)` and false in `onDisconnected(Session)`; a
     * session error does not reset it.
     */
    var isConnected = false
        private set
    var sessionId: Int = 0
    var onStreamDroppedListener: (() -> Unit)? = null
    var subscribeToAudioWhenStreamReceived = false

    /**
     * Kept as a field so that `addSubscriptionStatusChangeListener` and
     * `removeSubscriptionStatusChangeListener` receive the same lambda instance; a fresh lambda on
     * removal would not match.
     */
    private val onIncomingVideoStatusChangeListener: (Boolean) -> Unit = { setSubscribeToIncomingVideo(it) }
    /**
     * Owns one `Subscriber` per remote stream; entries are added in `subscribeToStream` and
     * removed in `unsubscribeFromStream`. It is a hash map, so iteration order is not arrival
     * order, which matters for refocusing after a drop.
     */
    private val streamToSubscriberMap: MutableMap<Stream, Subscriber> = hashMapOf()
    private val publisherAudioLevelListener: PublisherKit.AudioLevelListener
    /**
     * Tracks presence of remote streams; `publisherStreamsPresenceAnalyzer` separately tracks
     * whether the local publisher's own stream is live, which gates every publisher operation.
     */
    private val streamsPresenceAnalyzer = StreamsPresenceCallback()
    private val publisherStreamsPresenceAnalyzer = StreamsPresenceCallback()
    private val mainThreadHandler = Handler(Looper.getMainLooper())

    private var session: Session? = null
    private var publisher: Publisher? = null
    private var subscriberKit: SubscriberKit? = null
    private var globalSessionCallback: SessionCallback? = null
    private var isOutgoingVideoEnabled: Boolean = false
    private var connectOnCompletionCallback: (() -> Unit)? = null
    private var disconnectOnCompletionCallback: (() -> Unit)? = null
    private var outgoingStreamRenderer: SeltarixTextureViewRenderer? = null
    private var onVideoChangeCallback: OnVideoChangeCallback? = null
    private val sessionListenerList: MutableList<SessionListener> = mutableListOf()

    /**
     * Stream whose video is shown; setting it re-applies video subscriptions so only that stream
     * receives video. For example, with streams "a" and "b" and the value "b", "a" gets false and
     * "b" gets true. Null only stores the value, and nothing changes while the storage reports
     * video unsubscribed.
     */
    var focusedIncomingStreamId: String? = null
        set(value) {
            field = value
            if (value == null) return
            if (incomingVideoSubscriptionStorage.subscribed()) {
                for ((stream, subscriber) in streamToSubscriberMap) {
                    subscriber.subscribeToVideo = (stream.streamId == value)
                }
            }
        }

    init {
        // Forwards the local microphone level to the global callback; it is handed to the
        // publisher when the publisher is built in `onConnected`.
        publisherAudioLevelListener = object : PublisherKit.AudioLevelListener {
            override fun onAudioLevelUpdated(kit: PublisherKit, audioLevel: Float) {
                globalSessionCallback?.onPublisherAudioLevelUpdated(audioLevel)
            }
        }
    }

    /**
     * Both methods use `!!` on the publisher, so they must only be called once a session has
     * connected.
     */
    fun isAudioPublishing() = publisherStreamsPresenceAnalyzer.hasStreams && publisher!!.audioEnabled()
    internal fun isVideoPublishing() = publisherStreamsPresenceAnalyzer.hasStreams && publisher!!.videoEnabled()
    internal fun isStreamsPresent() = streamsPresenceAnalyzer.hasStreams

    fun isPublisherAttached() = publisherStreamsPresenceAnalyzer.hasStreams
    fun getOutgoingVideoView(): View? = publisher?.getView()

    fun isSubscribedToIncomingAudio(): Boolean {
        // Reports the audio state of an arbitrary subscriber; `setSubscribeToIncomingAudio` keeps
        // all subscribers equal, so any one stands for the rest. It is false when there are no
        // subscribers.
        return streamToSubscriberMap.values.firstOrNull()?.subscribeToAudio ?: false
    }

    fun connect(
            sessionId: Int,
            tokBoxSessionId: String,
            token: String,
            connectionEventsSuppressed: Boolean,
            subscribeToAudio: Boolean,
            onCompletionCallback: () -> Unit
    ) {
        // Without connectivity the method returns before storing `onCompletionCallback`, so that
        // callback is never invoked.
        if (!checkInternetConnection()) return

        connectOnCompletionCallback = onCompletionCallback
        this.sessionId = sessionId

        // Remembered so that streams arriving later in `subscribeToStream` start with this audio
        // setting.
        subscribeToAudioWhenStreamReceived = subscribeToAudio

        // Must run before `constructRenderer` so that the factory returns the
        // `SeltarixTextureViewRenderer` the cast below expects.
        SeltarixVideoRendererFactory.useTextureViews(true)
        // The outgoing renderer is created once and reused across reconnects; `onConnected` relies
        // on it being non-null.
        if (outgoingStreamRenderer == null) {
            val baseVideoRenderer = SeltarixVideoRendererFactory.constructRenderer(context)
            outgoingStreamRenderer = baseVideoRenderer as SeltarixTextureViewRenderer

            outgoingStreamRenderer?.setStyle(
                    BaseVideoRenderer.STYLE_VIDEO_SCALE,
                    BaseVideoRenderer.STYLE_VIDEO_FIT
            )
        }
        // Listeners are attached before `connect(token)` so that the connect outcome reaches
        // `onConnected` or `onError`.
        session = Session.Builder(context, openTokApiKey, tokBoxSessionId)
                .connectionEventsSuppressed(connectionEventsSuppressed)
                .build()
                .also {
                    it.setSessionListener(this)
                    it.setReconnectionListener(this)
                    it.connect(token)
                }
    }

    fun disconnect(onCompletionCallback: (() -> Unit)?) {
        // With a live session, the callback is deferred until `onDisconnected(Session)` fires;
        // with no session, it runs immediately.
        session?.let {
            disconnectOnCompletionCallback = onCompletionCallback
            it.disconnect()
            isOutgoingVideoEnabled = false
        } ?: onCompletionCallback?.invoke()
    }

    fun setOnVideoChangeCallback(onVideoChangeCallback: OnVideoChangeCallback?) {
        this.onVideoChangeCallback = onVideoChangeCallback
    }

    fun setGlobalSessionCallback(globalSessionCallback: SessionCallback) {
        this.globalSessionCallback = globalSessionCallback
    }

    fun subscribeToStreamPresence(onStreamPresent: () -> Unit, onStreamDropped: () -> Unit) {
        streamsPresenceAnalyzer.setOnStreamReceived(onStreamPresent)
        streamsPresenceAnalyzer.setOnStreamDropped(onStreamDropped)
    }

    fun updateOutgoingVideoRendererTextureView(tv: TextureView) {
        outgoingStreamRenderer?.onTextureViewUpdated(tv)
    }

    /**
     * The stream is matched by id rather than map key, so a stale id simply does nothing. The cast
     * skips subscribers whose renderer is another type.
     */
    fun updateIncomingVideoRendererTextureView(streamId: String, tv: TextureView) {
        (streamToSubscriberMap
                .entries
                .find { it.key.streamId == streamId }
                ?.value
                ?.renderer as? SeltarixTextureViewRenderer)
                ?.onTextureViewUpdated(tv)
    }

    /**
     * Returns null when there is no publisher or its stream is not live. Otherwise it returns a
     * single-element list describing the local stream, and the video status carries the active
     * camera id.
     */
    fun outgoingStreamDescriptorList(): List<OutgoingStreamDescriptor>? =
            publisher?.let { publisher ->
                if (!publisherStreamsPresenceAnalyzer.hasStreams) return null

                val videoTrackStatus = if (publisher.videoEnabled()) {
                    val activeCameraId = publisher.activeCameraId()
                    if (activeCameraId == Publisher.CAMERA_ID_NONE) throw IllegalStateException(
                            "Something is wrong with a camera, video track enabled, but camera ID is not available")

                    VideoTrackStatus.Enabled(activeCameraId)
                } else {
                    VideoTrackStatus.Disabled
                }

                val list = ArrayList<OutgoingStreamDescriptor>(1)

                list.add(OutgoingStreamDescriptor(
                        name = publisher.name(),
                        audioEnabled = publisher.audioEnabled(),
                        videoTrackStatus = videoTrackStatus
                ))
                list
            }

    /**
     * Returns null rather than an empty list when nothing is subscribed. Subscribers whose stream
     * is null are skipped, and each remaining stream's subscriber is looked up again in the map to
     * read its video and audio flags.
     */
    fun incomingStreamDescriptorList(): List<IncomingStreamDescriptor>? {
        if (streamToSubscriberMap.isEmpty()) return null

        return streamToSubscriberMap
                .iterator()
                .asSequence()
                .mapNotNull { (_, subscriber) ->
                    subscriber.stream?.let { nextStream ->
                        val nextSubscriber = streamToSubscriberMap[nextStream]
                        IncomingStreamDescriptor(
                                streamId = nextStream.streamId,
                                name = nextStream.name,
                                hasVideoTrack = nextStream.hasVideo(),
                                subscribedToVideo = nextSubscriber!!.subscribeToVideo,
                                hasAudioTrack = nextStream.hasAudio(),
                                subscribedToAudio = nextSubscriber.subscribeToAudio
                        )
                    }
                }.toList()
    }

    fun addSessionListener(listener: SessionListener) {
        sessionListenerList.add(listener)
    }

    fun removeSessionListener(listener: SessionListener) {
        sessionListenerList.remove(listener)
    }

    fun incomingVideoView(streamId: String): View? {
        return streamToSubscriberMap
                .entries
                .find { it.key.streamId == streamId }
                ?.value
                ?.view
    }

    fun outgoingVideoZoomSupported(): Boolean {
        return publisher?.zoomSupported() ?: false
    }

    fun outgoingVideoZoomFactor(): Float {
        return publisher?.zoomFactor() ?: 1f
    }

    fun outgoingVideoMaxZoomFactor(): Float {
        return publisher?.maxZoomFactor() ?: 1f
    }

    fun outgoingVideoMaxZoomLevel(): Int {
        return publisher?.maxZoomLevel() ?: 1
    }

    fun setOutgoingZoomScaleFactor(scaleFactor: Float) {
        publisher?.applyScaleFactor(scaleFactor)
    }

    /**
     * If the publisher is already active, completion fires at once. Otherwise both tracks are
     * enabled, and video is turned off afterwards when not requested, so audio always stays on.
     */
    internal fun attachPublisher(enableVideoTrack: Boolean, onCompletionCallback: () -> Unit) {
        if (publisher?.isActive() == true) {
            onCompletionCallback()
            return
        }

        publisher?.enable(true, true) {
            if (!enableVideoTrack) publisher?.disableVideo()
            onCompletionCallback()
        }
    }

    /**
     * Enables the publisher and then mutes both tracks, so the stream exists but sends no audio or
     * video until `setAudioPublishingEnabled` or `setVideoPublishingEnabled` is called.
     */
    fun attachPublisherWithOutAudioOrVideo(onCompleted: (() -> Unit)? = null) {
        if (publisher?.isActive() == true) {
            onCompleted?.invoke()
            return
        }

        publisher?.enable(true, true) {
            it.disableAudio()
            it.disableVideo()

            onCompleted?.invoke()
        }
    }

    /**
     * Like the other publisher operations below, this throws `IllegalStateException` unless the
     * publisher's stream has been reported present.
     */
    internal fun detachPublisher(onCompletionCallback: () -> Unit) {
        checkPublisherAttached()
        publisher?.disable {
            onCompletionCallback()
        }
    }

    internal fun setAudioPublishingEnabled(enabled: Boolean) {
        checkPublisherAttached()
        if (enabled) {
            publisher?.enableAudio()
        } else {
            publisher?.disableAudio()
        }
    }

    internal fun setVideoPublishingEnabled(enabled: Boolean) {
        checkPublisherAttached()
        if (enabled) {
            publisher?.enableVideo()
        } else {
            publisher?.disableVideo()
        }
    }

    internal fun cycleCamera(onCompletionCallback: () -> Unit) {
        checkPublisherAttached()
        publisher?.cycleCamera {
            onCompletionCallback()
        }
    }

    /**
     * The `!!` on `outgoingStreamRenderer` depends on `connect` having created it before the SDK
     * reports the connection.
     */
    override fun onConnected(session: Session) {
        isConnected = true

        publisher = DefaultPublisher(
                context,
                session,
                outgoingStreamRenderer!!,
                username,
                publisherAudioLevelListener,
                { globalSessionCallback?.onError(ErrorScope.PUBLISHER, it) }
        ).apply {
            // The publisher's own stream events drive `publisherStreamsPresenceAnalyzer`, which
            // `checkPublisherAttached` and the `is*Publishing` checks read.
            setOnStreamPresent {
                publisherStreamsPresenceAnalyzer.streamReceived()
            }
            setOnStreamDropped {
                publisherStreamsPresenceAnalyzer.streamDropped()
            }
        }

        // The connect callback runs once and is then cleared, so a later reconnect-driven
        // `onConnected` does not repeat it.
        connectOnCompletionCallback?.invoke()
        connectOnCompletionCallback = null

        globalSessionCallback?.onConnected()

        // Video subscription changes are only followed while connected; `onDisconnected` removes
        // the same listener instance.
        incomingVideoSubscriptionStorage.addSubscriptionStatusChangeListener(onIncomingVideoStatusChangeListener)
        notifySessionConnected()
    }

    override fun onDisconnected(session: Session) {
        // Resets all per-session state before notifying anyone, so callbacks that query this
        // object see a clean, disconnected session.
        publisherStreamsPresenceAnalyzer.reset()
        publisher = null

        this.session = null
        isOutgoingVideoEnabled = false
        isConnected = false

        streamToSubscriberMap.clear()
        // Assigning null only stores the value, so no subscriber is touched while the map is
        // already empty.
        focusedIncomingStreamId = null

        streamsPresenceAnalyzer.reset()

        disconnectOnCompletionCallback?.invoke()
        disconnectOnCompletionCallback = null

        globalSessionCallback?.onDisconnected()

        incomingVideoSubscriptionStorage.removeSubscriptionStatusChangeListener(onIncomingVideoStatusChangeListener)
        notifySessionDisconnected()
    }

    override fun onStreamReceived(session: Session, stream: Stream) {
        // The subscriber is created and stored before presence counters and listeners are
        // notified, so they can already query its view and descriptors.
        subscribeToStream(stream)
        streamsPresenceAnalyzer.streamReceived()
        onStreamReceivedListener?.invoke()
        notifyStreamReceived()
    }

    override fun onStreamDropped(session: Session, stream: Stream) {
        // Removal runs before notification, so listeners see the map without the dropped stream
        // and with the focus already moved.
        unsubscribeFromStream(session, stream)
        streamDropperListener?.invoke(0.0f)
        streamsPresenceAnalyzer.streamDropped()
        onStreamDroppedListener?.invoke()
        notifyStreamDropped()
    }

    /**
     * Errors with the `UnknownSubscriberInstance` code, or whose message contains "subscriber" in
     * any letter case, are treated as subscriber-level and ignored at session scope.
     */
    private fun OpentokError.shouldIgnoreOpenTokError(): Boolean {
        return this.errorCode == OpentokError.ErrorCode.UnknownSubscriberInstance ||
                this.message?.contains("subscriber", true) == true
    }

    /**
     * For other errors, the session reference and subscribers are discarded, but `isConnected` and
     * the publisher are left as they were.
     */
    override fun onError(session: Session, opentokError: OpentokError) {
        if (opentokError.shouldIgnoreOpenTokError()) return

        globalSessionCallback?.onError(ErrorScope.SESSION, opentokError)
        this.session = null
        streamToSubscriberMap.clear()
        focusedIncomingStreamId = null
        notifySessionError(opentokError)
    }

    override fun onReconnecting(session: Session) {
        globalSessionCallback?.onReconnecting()
    }

    override fun onReconnected(session: Session) {
        globalSessionCallback?.onReconnected()
    }

    /**
     * Only subscribers created while `audioLevelListener` is non-null get their level listener
     * here. `subscribeToStream` covers the other case, so each subscriber has exactly one audio
     * path: here to both receivers, there only to the global callback.
     */
    override fun onConnected(subscriberKit: SubscriberKit) {
        this.subscriberKit = subscriberKit
        audioLevelListener?.let {
            subscriberKit.setAudioLevelListener(object : SubscriberKit.AudioLevelListener {
                override fun onAudioLevelUpdated(subscriberKit: SubscriberKit, audioLevel: Float) {
                    globalSessionCallback?.onSubscriberAudioLevelUpdated(audioLevel)
                    audioLevelListener.invoke(audioLevel)
                }
            })
        }
    }

    override fun onDisconnected(subscriberKit: SubscriberKit) {
    }

    override fun onError(subscriberKit: SubscriberKit, opentokError: OpentokError) {
        globalSessionCallback?.onError(ErrorScope.SUBSCRIBER, opentokError)
    }

    /**
     * Posted to the main thread so the global callback runs there whatever thread reported the
     * failure; the cast requires that `e` is an `Exception`.
     */
    fun onError(e: Throwable) {
        mainThreadHandler.post {
            globalSessionCallback?.onError(ErrorScope.SESSION, e as Exception)
        }
    }

    /**
     * Returns false only when the network is unavailable and a global callback is set to receive
     * the no-internet error; with no callback, it returns true.
     */
    private fun checkInternetConnection(): Boolean {
        if (!context.isInternetCollectionAvailable()) {
            globalSessionCallback?.let {
                it.onError(ErrorScope.SESSION, Exception(context.getString(R.string.text_error_no_internet)))
                return false
            }
        }
        return true
    }

    private fun notifySessionConnected() {
        sessionListenerList.forEach { it.onConnected() }
    }

    private fun notifySessionDisconnected() {
        sessionListenerList.forEach { it.onDisconnected() }

    }

    private fun notifyStreamReceived() {
        sessionListenerList.forEach { it.onStreamReceived() }
    }

    private fun notifyStreamDropped() {
        sessionListenerList.forEach { it.onStreamDropped() }
    }

    private fun notifySessionError(error: OpentokError) {
        sessionListenerList.forEach { it.onError(error) }
    }

    /**
     * Driven by the subscription storage. Enabling gives video only to the focused stream, and
     * disabling turns video off for all streams. With no focused stream, neither case runs.
     */
    private fun setSubscribeToIncomingVideo(subscribed: Boolean) {
        focusedIncomingStreamId ?: return
        if (subscribed) {
            for ((stream, subscriber) in streamToSubscriberMap) {
                subscriber.subscribeToVideo = (stream.streamId == focusedIncomingStreamId)
            }
        } else {
            for (subscriber in streamToSubscriberMap.values) {
                subscriber.subscribeToVideo = false
            }
        }
    }

    /**
     * Stores the choice for streams that arrive later and applies it to current subscribers,
     * writing only to those whose value differs.
     */
    fun setSubscribeToIncomingAudio(subscribed: Boolean) {
        subscribeToAudioWhenStreamReceived = subscribed
        for (subscriber in streamToSubscriberMap.values) {
            if (subscriber.subscribeToAudio != subscribed) {
                subscriber.subscribeToAudio = subscribed
            }
        }
    }

    fun hasIncomingVideo(): Boolean {
        // Without a focused stream, this falls back to an arbitrary subscriber's stream; with one,
        // it checks the focused stream and returns false if that id is no longer in the map.
        focusedIncomingStreamId ?: return streamToSubscriberMap.values.firstOrNull()?.stream?.hasVideo() ?: false
        return streamToSubscriberMap.values.find { it.stream.streamId == focusedIncomingStreamId }?.stream?.hasVideo()
                ?: false
    }

    /**
     * When we are about to subscribe to incoming stream
     * we have to make sure, if subscribing to stream who have Video Track
     * we should preserve current subscription state
     */
    private fun subscribeToStream(stream: Stream) {
        // Each incoming stream gets its own renderer filling its view, whereas the outgoing
        // renderer fits the video inside its view.
        val renderer = SeltarixTextureViewRenderer(context).apply {
            setStyle(
                    BaseVideoRenderer.STYLE_VIDEO_SCALE,
                    BaseVideoRenderer.STYLE_VIDEO_FILL
            )
        }

        val subscriber = Subscriber.Builder(context, stream)
                .renderer(renderer)
                .build()

        subscriber.apply {
            // New subscribers follow the storage's global video flag rather than the focus; the
            // focus setter below narrows this when the stream becomes focused.
            subscribeToVideo = incomingVideoSubscriptionStorage.subscribed()
            subscribeToAudio = subscribeToAudioWhenStreamReceived
            // This sets the subscriber's preferred resolution to 320x240.
            preferredResolution = VideoUtils.Size(320, 240)
            setSubscriberListener(this@SourceOpenTokSession)
            setVideoListener(object : SubscriberKit.VideoListener {
                override fun onVideoDataReceived(subscriber: SubscriberKit) {
                    // The most recent subscriber to deliver video or enable it is kept in
                    // `subscriberKit`.
                    subscriberKit = subscriber
                }

                override fun onVideoDisabled(subscriber: SubscriberKit, reason: String) {
                    onVideoChangeCallback?.onVideoDisabled()
                }

                override fun onVideoEnabled(subscriber: SubscriberKit, reason: String) {
                    subscriberKit = subscriber
                    onVideoChangeCallback?.onVideoEnabled(subscriber.view)
                }

                override fun onVideoDisableWarning(subscriber: SubscriberKit) {}
                override fun onVideoDisableWarningLifted(subscriber: SubscriberKit) {}
            })

            if (this@SourceOpenTokSession.audioLevelListener == null) {
                setAudioLevelListener(object : SubscriberKit.AudioLevelListener {
                    override fun onAudioLevelUpdated(subscriber: SubscriberKit, audioLevel: Float) {
                        globalSessionCallback?.onSubscriberAudioLevelUpdated(audioLevel)
                    }
                })
            }
        }

        // The subscriber is stored even when `session` is null, so the map can hold subscribers
        // that were never subscribed.
        session?.subscribe(subscriber)
        streamToSubscriberMap[stream] = subscriber
        // The first stream in an empty map becomes focused automatically; later arrivals leave the
        // focus unchanged.
        if (streamToSubscriberMap.size == 1) {
            focusedIncomingStreamId = stream.streamId
        }
    }

    private fun unsubscribeFromStream(session: Session, stream: Stream) {
        val subscriber = streamToSubscriberMap[stream]
        if (subscriber != null) {
            session.unsubscribe(subscriber)
            streamToSubscriberMap.remove(stream)

            /**
             * When we dropped stream we should seamless change active
             */
            focusedIncomingStreamId = if (streamToSubscriberMap.isEmpty()) {
                null
            } else {
                streamToSubscriberMap.entries.elementAt(indexOfFocusedStream() ?: 0).key.streamId
            }
        }
    }

    /**
     * Position of the focused id in the map's iteration order, or null when it is absent. The map
     * must be non-empty, and `unsubscribeFromStream` only calls this after checking that.
     */
    private fun indexOfFocusedStream(): Int? {
        if (streamToSubscriberMap.isEmpty()) throw IllegalStateException("Stream list shouldn't be empty")
        var index = 0
        for ((stream, _) in streamToSubscriberMap) {
            when (focusedIncomingStreamId) {
                stream.streamId -> return index
            }
            index++
        }
        return null
    }

    /**
     * The publisher counts as attached once its stream has been reported present; until then,
     * audio, video, camera and detach calls throw.
     */
    private fun checkPublisherAttached() {
        if (!publisherStreamsPresenceAnalyzer.hasStreams) throw IllegalStateException("Publisher is detached")
    }
}
