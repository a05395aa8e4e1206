/*
 * Sets up the signaling side of an audience session, all within the constructor. It forms a
 * coroutine scope from the main dispatcher and a supervisor job, and starts an event-loop
 * coroutine. It registers a signals channel with a messenger chosen by a preference: a web socket
 * messenger when `NetworkUtils.isEnabled` approves the stored preferences, else an OpenTok one.
 * Last, it launches `handleSignaling` with the session id, the audience id, the MQTT manager and
 * the options decoded from `mask`. `getCoroutineContext` supplies the scope that every launch here
 * runs in.
 */
package com.lorvotix.seltarix.main.roles.audience.service;

import com.com.lorvotix.seltarix.networking.MqttConnectionManager;
import com.lorvotix.seltarix.datastore.models.ModelRoom;
import com.lorvotix.seltarix.main.service.BaseService;
import com.lorvotix.seltarix.signaling.OpentokSignalsMessenger;
import com.lorvotix.seltarix.signaling.WebSocketSignalsMessenger;

import app.core.Action;
import core.ContextOps;
import core.CoroutineContext;
import app.core.CoroutineLauncher;
import core.CoroutineName;
import app.core.CoroutineScope;
import app.core.DispatcherContext;
import app.core.Dispatchers;
import core.EventSubscribeTransport;
import core.JobHandle;
import core.Jobs;
import core.MainDispatcher;
import app.core.MainDispatcherLoader;
import app.core.NetworkUtils;
import app.core.Checks;
import app.core.PreferenceStore;
import app.core.SelectionState;
import core.SettingsSource;
import core.SharedFlowFactory;
import app.core.SignalTransport;

/**
 * Being its own `CoroutineScope` lets the constructor launch coroutines that run under
 * `coroutineContext`.
 */
public final class AudienceSignalingHandler implements CoroutineScope {

    public final Action callback;
    public final kotlinx.coroutines.flow.g events;
    /**
     * Made before the messenger so it can be passed to `registerSignalsChannel`.
     */
    public final kotlinx.coroutines.channels.a signalsChannel;
    public final CoroutineContext coroutineContext;

    public AudienceSignalingHandler(BaseService context, ModelRoom room, MqttConnectionManager mqtt, SettingsSource store, Action action, int mask) {
        Checks.checkParameter(context, "context");
        // The MQTT manager's message stream goes to whichever messenger is chosen.
        kotlinx.coroutines.flow.g messages = mqtt.messages;
        // Bits 0x10 and 0x20 of the mask mark arguments left at their defaults.
        boolean signalingOption = (mask & 0x10) == 0;
        // For example, a `mask` of 0x30 gives a `signalingOption` of false and a null callback,
        // while a `mask` of 0 gives true and keeps `action`.
        Action callbackArgument = (mask & 0x20) != 0 ? null : action;
        this.callback = callbackArgument;
        // Both the messenger and the signaling coroutine read their transport and `sessionId` from
        // this object.
        EventSubscribeTransport transport = new EventSubscribeTransport(context, room, store);
        SelectionState.createChannel(-2, 6, null);
        SelectionState.createChannel(-2, 6, null);
        this.events = SharedFlowFactory.create(0, 7, null);
        this.signalsChannel = SelectionState.createChannel(-2, 6, null);
        DispatcherContext dispatcherContext = Dispatchers.defaultDispatcher;
        MainDispatcher mainDispatcher = MainDispatcherLoader.dispatcher;
        JobHandle job = Jobs.newSupervisorJob();
        mainDispatcher.getClass();
        // The context must be assigned before the launches below, since they run in this scope
        // through `getCoroutineContext`.
        this.coroutineContext = ContextOps.plus(mainDispatcher, job);
        // The coroutine name "MQTT Main Loop" is added on top of the main dispatcher so the loop
        // can be told apart from the signaling coroutine.
        CoroutineLauncher.launch(this, ContextOps.plus(mainDispatcher, new CoroutineName("MQTT Main Loop")), null, new WebSocketConnectionManager$eventLoop$1(this, null), 2);
        (NetworkUtils.isEnabled(((PreferenceStore) store).getAllPreferences())
                ? new WebSocketSignalsMessenger(this, (SignalTransport) transport.transport, messages, store)
                : new OpentokSignalsMessenger(this, (SignalTransport) transport.transport, messages)).registerSignalsChannel(this.signalsChannel);
        // Both ids are cast or read here and checked before `handleSignaling` receives them.
        String sessionId = (String) transport.sessionId;
        String audienceId = room.getEvent().audienceId;
        Checks.checkParameter(sessionId, "sessionId");
        Checks.checkParameter(audienceId, "audienceId");
        // Launched after the messenger has registered `signalsChannel`, and it gets the
        // mask-derived option and callback.
        CoroutineLauncher.launch(this, ContextOps.plus(mainDispatcher, new CoroutineName("Audience Signaling connection")), null, new AudianceSignalingHandlerKt$handleSignaling$1(sessionId, store, mqtt, audienceId, signalingOption, this.callback, null), 2);
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        return this.coroutineContext;
    }
}
