/*
 * Sets up a captioning session on top of AudioSession and starts it running. The constructor first
 * creates the command and result channels. It then wires the inherited task, notify and signals
 * channels to a connection handler, a signals messenger and an outgoing chat-signal handler. It
 * starts the stream manager if it is idle and finally launches a named loop on the main
 * dispatcher. emit hands each incoming signal to a coroutine of its own in this session's scope.
 */
package com.lorvotix.seltarix.main.roles.captions.service;

import app.core.AudioSession;
import app.core.CoroutineName;
import app.core.DispatcherContext;
import app.core.Assertions;
import app.core.CoroutineLauncher;
import app.core.Dispatchers;
import app.core.HandlerHolder;
import kotlin.jvm.internal.Intrinsics;
import app.core.LaunchHandle;
import app.core.MainDispatcherLoader;
import app.core.SessionDataStorage;
import app.core.SelectionState;
import app.core.SignalTransport;

import android.content.Context;

import com.com.lorvotix.seltarix.networking.MqttConnectionManager;
import com.lorvotix.seltarix.datastore.models.ModelRoom;
import com.lorvotix.seltarix.main.roles.audience.service.AudienceSessionLauncher;
import com.lorvotix.seltarix.main.session.handlers.SessionTaskLaunchersKt;
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal;
import com.lorvotix.seltarix.signaling.OpentokSignalsMessenger;

public final class CaptioningConnectionManager extends AudioSession {
    public static final int NONE = 0;
    /**
     * Outgoing chat-signal tasks sent here reach the signals messenger through the handler wired
     * up in the constructor.
     */
    public final kotlinx.coroutines.channels.a commandChannel;
    public final kotlinx.coroutines.channels.a resultChannel;
    /**
     * Starts as an empty string rather than null.
     */
    public String pendingText;

    public CaptioningConnectionManager(Context context, ModelRoom modelRoom, MqttConnectionManager webSocketClient, SessionDataStorage localStorage) {
        // The second superclass argument is passed as null.
        super(context, null, modelRoom, webSocketClient, localStorage);
        Intrinsics.checkNotNullParameter(context, "context");
        // Both channels are created with the same arguments.
        this.commandChannel = SelectionState.createChannel(-2, 6, null);
        this.resultChannel = SelectionState.createChannel(-2, 6, null);
        this.pendingText = "";
        AudienceSessionLauncher.launchConnectionHandler(this, this.taskChannel, this.notifyChannel);
        OpentokSignalsMessenger opentokSignalsMessenger = new OpentokSignalsMessenger(this, (SignalTransport) this.config.signalTransport, webSocketClient.outgoingMessages);
        // Incoming signals from the messenger are delivered to the inherited signalsChannel.
        opentokSignalsMessenger.registerSignalsChannel(this.signalsChannel);
        SessionTaskLaunchersKt.handleOutgoingChatSignalsTasks(this, opentokSignalsMessenger, this.commandChannel, this.notifyChannel);
        // The guard keeps an already running stream manager from being started a second time.
        if (!getStreamManager().isRunning()) {
            getStreamManager().start();
        }
        DispatcherContext dispatcherContext = Dispatchers.defaultDispatcher;
        HandlerHolder handlerHolder = MainDispatcherLoader.mainDispatcher;
        CoroutineName coroutineName = new CoroutineName("Captioning Main Loop");
        // getClass() throws NullPointerException here if the main dispatcher is null, before it is
        // combined with the coroutine name.
        handlerHolder.getClass();
        // Launched last, once every channel, handler and the messenger exist, so the loop starts
        // with all of them in place.
        CoroutineLauncher.launch(this, Assertions.combineContext(handlerHolder, coroutineName), null, new CaptioningConnectionManager$eventLoop$1(this, null), 2);
    }

    /**
     * Each call launches a separate coroutine for one signal and returns its handle, so callers
     * can wait on it or cancel it.
     */
    public final LaunchHandle emit(IncomingSignal incomingSignal) {
        return CoroutineLauncher.launch(this, null, null, new CaptioningConnectionManager$emit$1(this, incomingSignal, null), 3);
    }
}
