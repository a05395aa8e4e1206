/*
 * Wraps an ExoPlayerImpl with four renderers, audio focus handling and listener fan-out, and is
 * meant to be called on the player's application looper. The constructor wires one
 * PlayerEventForwarder into the player, the per-type listener sets and the session store. release
 * later tears down the player, surface, media source listener and session-store registration.
 * Surface and volume changes reach renderers as PlayerMessages picked by track type. seekTo and
 * updatePlayWhenReady set fields on the player directly, can post messages to it, and notify its
 * listeners.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.Surface;

import androidx.media2.exoplayer.external.IllegalSeekPositionException;
import androidx.media2.exoplayer.external.metadata.MetadataRenderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public final class PlayerImpl extends BasePlayer {
    /**
     * videoWidth and videoHeight hold the last size given to maybeNotifyVideoSizeChanged. They
     * start at 0, so any first size other than 0 by 0 notifies.
     */
    public int videoWidth;
    public int videoHeight;
    public MediaSourceBase mediaSource;
    /**
     * Set by verifyApplicationThread once any call arrives from a looper other than the player's.
     */
    public boolean threadWarningShown;
    public Surface videoSurface;
    /**
     * When true, this object releases videoSurface once it is replaced or on release. An unowned
     * surface is only forgotten.
     */
    public boolean ownsSurface;
    public final SessionManager sessionManager;
    public final PlayerEventForwarder componentListener;
    public final CopyOnWriteArraySet videoListeners;
    public final CopyOnWriteArraySet audioListeners;
    public final CopyOnWriteArraySet metadataListeners;
    public final CopyOnWriteArraySet videoDebugListeners;
    public final CopyOnWriteArraySet audioDebugListeners;
    public final Handler eventHandler;
    /**
     * Order is video, audio, text, metadata. The surface and volume paths select targets by
     * trackType, not by array index.
     */
    public final Renderer[] renderers;
    /**
     * Player-level volume. The value sent to audio renderers is this multiplied by the focus
     * manager's volumeMultiplier.
     */
    public float volume;
    public int scalingMode;
    public AudioAttributes audioAttributes;
    public final ExoPlayerImpl player;
    public final AudioFocusManager audioFocusManager;

    public PlayerImpl(Context context, NavArgsLazy navArgsLazy, ViewModelProvider2 viewModelProvider2, LoadControl loadControl, SessionManager sessionManager, PlayerEventForwarder playerEventForwarder, Clock clock, Looper looper) {
        super(1);
        this.sessionManager = sessionManager;
        this.componentListener = playerEventForwarder;
        PlayerCallbacks playerCallbacks = new PlayerCallbacks(this);
        this.videoListeners = new CopyOnWriteArraySet();
        this.audioListeners = new CopyOnWriteArraySet();
        new CopyOnWriteArraySet();
        this.metadataListeners = new CopyOnWriteArraySet();
        this.videoDebugListeners = new CopyOnWriteArraySet();
        this.audioDebugListeners = new CopyOnWriteArraySet();
        // Bound to the given looper. The renderers and the session-store registration receive this
        // handler.
        this.eventHandler = new Handler(looper);
        Context rendererContext = (Context) navArgsLazy.context;
        this.renderers = new Renderer[]{
                new VideoRenderer(rendererContext, this.eventHandler, playerCallbacks),
                new AudioRenderer(rendererContext, this.eventHandler, playerCallbacks, (AudioSink) navArgsLazy.audioSink),
                (TextRenderer) navArgsLazy.textRenderer,
                new MetadataRenderer(playerCallbacks, this.eventHandler.getLooper(), new IndexedFactory(26))};
        this.volume = 1.0f;
        this.scalingMode = 0;
        this.audioAttributes = AudioAttributes.DEFAULT;
        List cues = Collections.EMPTY_LIST;
        Handler handler = this.eventHandler;
        ExoPlayerImpl exoPlayerImpl = new ExoPlayerImpl(this.renderers, viewModelProvider2, loadControl, sessionManager, clock, looper);
        this.player = exoPlayerImpl;
        // The forwarder may only be rebound when it has no player yet or its queue is empty.
        Assertions.checkState(playerEventForwarder.player == null || ((ArrayList) playerEventForwarder.queue.items).isEmpty());
        playerEventForwarder.player = exoPlayerImpl;
        verifyApplicationThread();
        KeyWrapper forwarderWrapper = new KeyWrapper(playerEventForwarder);
        CopyOnWriteArrayList playerListeners = exoPlayerImpl.listeners;
        playerListeners.addIfAbsent(forwarderWrapper);
        verifyApplicationThread();
        playerListeners.addIfAbsent(new KeyWrapper(playerCallbacks));
        this.videoDebugListeners.add(playerEventForwarder);
        this.videoListeners.add(playerEventForwarder);
        this.audioDebugListeners.add(playerEventForwarder);
        this.audioListeners.add(playerEventForwarder);
        this.metadataListeners.add(playerEventForwarder);
        // Replace any earlier registration of the forwarder with a fresh one
        CopyOnWriteArrayList registrations = ((SessionManagerImpl) sessionManager).sessionStore.listeners;
        // Removing inside this loop works because a CopyOnWriteArrayList iterator walks a
        // snapshot. Each matching registration has its released flag set before it is removed.
        for (Registration registration : (CopyOnWriteArrayList<Registration>) registrations) {
            if (registration.listener == playerEventForwarder) {
                registration.released = true;
                registrations.remove(registration);
            }
        }
        registrations.add(new Registration(handler, playerEventForwarder));
        this.audioFocusManager = new AudioFocusManager(context, playerCallbacks);
    }

    /**
     * Sends the surface to every video renderer (trackType 2) as message type 1. If a different
     * non-null surface was in use, it blocks until each of those messages is processed, then
     * releases the old surface if it was owned. z records whether the new surface is owned.
     */
    public static void setVideoSurfaceInternal(PlayerImpl playerImpl, Surface surface, boolean z) {
        ArrayList arrayList = new ArrayList();
        for (Renderer renderer : playerImpl.renderers) {
            if (renderer.trackType == 2) {
                PlayerMessage playerMessage = playerImpl.player.createMessage(renderer);
                // A message can only be configured before send(), so type and payload are set
                // while isSent is still false.
                Assertions.checkState(!playerMessage.isSent);
                playerMessage.messageType = 1;
                Assertions.checkState(!playerMessage.isSent);
                playerMessage.payload = surface;
                playerMessage.send();
                arrayList.add(playerMessage);
            }
        }
        Surface previousSurface = playerImpl.videoSurface;
        if (previousSurface != null && previousSurface != surface) {
            try {
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    PlayerMessage sentMessage = (PlayerMessage) it.next();
                    synchronized (sentMessage) {
                        Assertions.checkState(sentMessage.isSent);
                        // The wait must not run on the message handler's own thread, because that
                        // thread has to process the message to end the wait.
                        Assertions.checkState(sentMessage.handler.getLooper().getThread() != Thread.currentThread());
                        while (!sentMessage.isProcessed) {
                            sentMessage.wait();
                        }
                    }
                }
            } catch (InterruptedException e) {
                // An interrupt stops the waiting early and restores the thread's interrupt flag.
                // The old surface is still released below if owned.
                Thread.currentThread().interrupt();
            }
            if (playerImpl.ownsSurface) {
                playerImpl.videoSurface.release();
            }
        }
        playerImpl.videoSurface = surface;
        playerImpl.ownsSurface = z;
    }

    /**
     * Only a change in either dimension updates the stored size and reaches the video listeners.
     * Repeating 1920 by 1080 does nothing.
     */
    public static void maybeNotifyVideoSizeChanged(PlayerImpl playerImpl, int width, int height) {
        if (width != playerImpl.videoWidth || height != playerImpl.videoHeight) {
            playerImpl.videoWidth = width;
            playerImpl.videoHeight = height;
            for (PlayerEventForwarder listener : (CopyOnWriteArraySet<PlayerEventForwarder>) playerImpl.videoListeners) {
                listener.dispatchReadingPeriod();
                Iterator it = listener.listeners.iterator();
                if (it.hasNext()) {
                    throw RangeUtils.unexpectedElement(it);
                }
            }
        }
    }

    /**
     * Each getter checks the calling thread first, then reads straight from the wrapped
     * ExoPlayerImpl.
     */
    public final long getCurrentPosition() {
        verifyApplicationThread();
        return this.player.getCurrentPosition();
    }

    public final int getCurrentWindowIndex() {
        verifyApplicationThread();
        return this.player.getCurrentWindowIndex();
    }

    public final boolean getPlayWhenReady() {
        verifyApplicationThread();
        return this.player.playWhenReady;
    }

    public final int getPlaybackState() {
        verifyApplicationThread();
        return this.player.playbackInfo.playbackState;
    }

    /**
     * Tears down in order: abandon audio focus, stop the internal player and wait for it, drop
     * queued events, reset playback info, then free the surface, the media source listener and the
     * session-store registration.
     */
    public final void release() {
        verifyApplicationThread();
        this.audioFocusManager.abandonFocus(true);
        ExoPlayerImpl exoPlayerImpl = this.player;
        String name = Integer.toHexString(System.identityHashCode(exoPlayerImpl));
        String deviceInfo = Util.deviceDebugInfo;
        String versionName = Version.versionName;
        synchronized (Version.class) {
            versionName = Version.versionName;
        }
        new StringBuilder(RangeUtils.addLength(RangeUtils.addLength(RangeUtils.addLength(36, name), deviceInfo), versionName));
        ExoPlayerImplInternal exoPlayerImplInternal = exoPlayerImpl.internalPlayer;
        // Message 7 is posted at most once. The loop then waits on the internal player's monitor
        // until released becomes true.
        synchronized (exoPlayerImplInternal) {
            if (!exoPlayerImplInternal.released) {
                exoPlayerImplInternal.messageHandler.send(7);
                boolean interrupted = false;
                while (!exoPlayerImplInternal.released) {
                    try {
                        exoPlayerImplInternal.wait();
                    } catch (InterruptedException e) {
                        // An interrupt is remembered rather than ending the wait, so release
                        // always waits for the internal player. The flag is restored afterwards.
                        interrupted = true;
                    }
                }
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        // Passing null removes every pending callback and message, so nothing queued on the
        // player's event handler runs after release.
        exoPlayerImpl.eventHandler.removeCallbacksAndMessages(null);
        // Playback info is rebuilt with state 1, the same state that setPlayWhenReady treats as
        // needing no focus request.
        exoPlayerImpl.playbackInfo = exoPlayerImpl.createPlaybackInfo(1, false, false, false);
        Surface surface = this.videoSurface;
        if (surface != null) {
            // An unowned surface is dropped without being released.
            if (this.ownsSurface) {
                surface.release();
            }
            this.videoSurface = null;
        }
        MediaSourceBase mediaSourceBase = this.mediaSource;
        if (mediaSourceBase != null) {
            mediaSourceBase.removeEventListener(this.componentListener);
            this.mediaSource = null;
        }
        SessionManager sessionManager = this.sessionManager;
        PlayerEventForwarder playerEventForwarder = this.componentListener;
        CopyOnWriteArrayList copyOnWriteArrayList = ((SessionManagerImpl) sessionManager).sessionStore.listeners;
        // Uses the same snapshot-safe removal as the constructor, so every registration of this
        // forwarder is dropped.
        Iterator it = copyOnWriteArrayList.iterator();
        while (it.hasNext()) {
            Registration registration = (Registration) it.next();
            if (registration.listener == playerEventForwarder) {
                registration.released = true;
                copyOnWriteArrayList.remove(registration);
            }
        }
        List cues = Collections.EMPTY_LIST;
    }

    /**
     * Seeks to window i at position j in milliseconds. It validates the index and marks a pending
     * seek. If an ad is playing, it only reposts the current playback info. Otherwise it computes
     * a masked window, period and position, sends message 3 to the internal player and notifies
     * listeners.
     */
    public final void seekTo(int i, long j) {
        verifyApplicationThread();
        PlayerEventForwarder playerEventForwarder = this.componentListener;
        ListenerQueue listenerQueue = playerEventForwarder.queue;
        // The current period is dispatched to the forwarder only on the first seek, because
        // dispatched stays true afterwards.
        if (!listenerQueue.dispatched) {
            playerEventForwarder.dispatchCurrentPeriod();
            listenerQueue.dispatched = true;
            Iterator it = playerEventForwarder.listeners.iterator();
            if (it.hasNext()) {
                throw RangeUtils.unexpectedElement(it);
            }
        }
        ExoPlayerImpl exoPlayerImpl = this.player;
        TimelineWindow window = (TimelineWindow) exoPlayerImpl.window;
        Timeline timeline = exoPlayerImpl.playbackInfo.timeline;
        // A negative index always fails. With an empty timeline any non-negative index is
        // accepted. Otherwise the index must be below the window count: with 3 windows, index 2
        // passes and 3 throws.
        if (i < 0 || !timeline.isEmpty() && i >= timeline.getWindowCount()) {
            throw new IllegalSeekPositionException();
        }
        exoPlayerImpl.hasPendingSeek = true;
        // Every accepted seek adds one pending acknowledgement, including the ad path, which posts
        // message 0 instead of message 3.
        exoPlayerImpl.pendingOperationAcks++;
        if (exoPlayerImpl.isPlayingAd()) {
            exoPlayerImpl.eventHandler.obtainMessage(0, 1, -1, exoPlayerImpl.playbackInfo).sendToTarget();
        } else {
            exoPlayerImpl.maskingWindowIndex = i;
            boolean isEmpty = timeline.isEmpty();
            long defaultPositionMs = 0L;
            // -9223372036854775807 marks an unset position
            if (isEmpty) {
                // With no windows there is nothing to resolve, so an unset position becomes 0 and
                // the period index is 0.
                exoPlayerImpl.maskingWindowPositionMs = j != -9223372036854775807L ? j : defaultPositionMs;
                exoPlayerImpl.maskingPeriodIndex = 0;
            } else {
                // An unset position falls back to the window's default position. Otherwise j is
                // converted to microseconds and resolved to a period within window i.
                long positionUs = j == -9223372036854775807L ? timeline.getWindow(i, window, 0L).defaultPositionUs : TimeConversions.msToUs(j);
                Pair pair = timeline.getPeriodPosition(window, exoPlayerImpl.period, i, positionUs);
                exoPlayerImpl.maskingWindowPositionMs = TimeConversions.usToMs(positionUs);
                exoPlayerImpl.maskingPeriodIndex = timeline.getIndexOfPeriod(pair.first);
            }
            ExoPlayerImplInternal exoPlayerImplInternal = exoPlayerImpl.internalPlayer;
            long seekPositionUs = TimeConversions.msToUs(j);
            MessageHandler messageHandler = exoPlayerImplInternal.messageHandler;
            SeekPosition seekPosition = new SeekPosition(timeline, i, seekPositionUs);
            messageHandler.handler.obtainMessage(3, seekPosition).sendToTarget();
            ListenerInvocation invocation = ListenerInvocation.SEEK;
            // Listeners are notified from a copy of the listener list taken at this point.
            CopyOnWriteArrayList listenersSnapshot = new CopyOnWriteArrayList(exoPlayerImpl.listeners);
            exoPlayerImpl.notifyListeners(new ListenerNotification(6, listenersSnapshot, invocation));
        }
    }

    /**
     * Sends volume times the focus multiplier to every audio renderer (trackType 1) as message
     * type 2. For example, volume 0.8 with multiplier 0.5 sends 0.4. This method does no thread
     * check itself.
     */
    public final void setVolumeInternal() {
        float f = this.volume * this.audioFocusManager.volumeMultiplier;
        for (Renderer renderer : this.renderers) {
            if (renderer.trackType == 1) {
                PlayerMessage playerMessage = this.player.createMessage(renderer);
                Assertions.checkState(!playerMessage.isSent);
                playerMessage.messageType = 2;
                Float valueOf = Float.valueOf(f);
                Assertions.checkState(!playerMessage.isSent);
                playerMessage.payload = valueOf;
                playerMessage.send();
            }
        }
    }

    /**
     * Chooses a player command before applying it. Pausing abandons focus and gives -1. Playing in
     * state 1 gives 1 without a focus request. Otherwise the command is whatever requestFocus
     * returns.
     */
    public final void setPlayWhenReady(boolean z) {
        verifyApplicationThread();
        int playbackState = getPlaybackState();
        AudioFocusManager audioFocusManager = this.audioFocusManager;
        int playerCommand = -1;
        if (!z) {
            audioFocusManager.abandonFocus(false);
        } else if (playbackState == 1) {
            playerCommand = 1;
        } else {
            playerCommand = audioFocusManager.requestFocus();
        }
        updatePlayWhenReady(playerCommand, z);
    }

    public final void updatePlayWhenReady(int i, boolean z) {
        // Only command 1 lets the internal player actually play. For example, z true with command
        // 0 keeps the reported playWhenReady true but sends 0 internally, while command -1 makes
        // both false.
        boolean playWhenReady = z && i != -1;
        boolean suppressed = i != 1;
        ExoPlayerImpl exoPlayerImpl = this.player;
        int internalPlayWhenReady = playWhenReady && !suppressed ? 1 : 0;
        // The internal player gets message 1 only when the effective flag flips, and listeners
        // hear only when the reported flag flips. Repeated calls with the same inputs therefore
        // send nothing.
        if ((exoPlayerImpl.internalPlayWhenReady ? 1 : 0) != internalPlayWhenReady) {
            exoPlayerImpl.internalPlayWhenReady = internalPlayWhenReady != 0;
            exoPlayerImpl.internalPlayer.messageHandler.handler.obtainMessage(1, internalPlayWhenReady, 0).sendToTarget();
        }
        if (exoPlayerImpl.playWhenReady != playWhenReady) {
            exoPlayerImpl.playWhenReady = playWhenReady;
            int playbackState = exoPlayerImpl.playbackInfo.playbackState;
            PlayWhenReadyInvocation invocation = new PlayWhenReadyInvocation(playbackState, playWhenReady);
            CopyOnWriteArrayList listenersSnapshot = new CopyOnWriteArrayList(exoPlayerImpl.listeners);
            exoPlayerImpl.notifyListeners(new ListenerNotification(6, listenersSnapshot, invocation));
        }
    }

    /**
     * Compares the calling looper with the one behind the player's event handler. A mismatch only
     * sets threadWarningShown, and the caller continues either way.
     */
    public final void verifyApplicationThread() {
        if (Looper.myLooper() != this.player.eventHandler.getLooper()) {
            if (!this.threadWarningShown) {
                new IllegalStateException();
            }
            this.threadWarningShown = true;
        }
    }
}
