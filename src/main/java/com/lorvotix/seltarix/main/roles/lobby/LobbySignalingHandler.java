package com.lorvotix.seltarix.main.roles.lobby;

import app.core.BaseTask;
import app.core.ClassDiscriminatorMode;
import app.core.Collections2;
import app.core.CoroutineLauncher;
import app.core.CoroutineScope;
import app.core.LobbyDataHandler;
import app.core.LobbyStatusEvent;
import app.core.MetaStateHolder;
import app.core.PreferenceStore;
import app.core.StringsUtil;
import app.core.TextCharsets;

import android.util.Base64;

import com.com.lorvotix.seltarix.networking.MqttConnectionManager;
import com.lorvotix.seltarix.datastore.models.UserRole;
import com.lorvotix.seltarix.signaling.payload.PayloadFactory;
import com.lorvotix.seltarix.signaling.payload.SignalingIncomingPayload;

import java.nio.charset.Charset;
import java.util.List;

import kotlin.collections.EmptyList;

/**
 * Handles lobby signaling callbacks. Each outcome publishes a message, launches a coroutine on the
 * holder's scopes, or updates lobby state.
 */
public final class LobbySignalingHandler extends BaseTask {
    public final ClassDiscriminatorMode holder;

    public LobbySignalingHandler(ClassDiscriminatorMode classDiscriminatorMode) {
        this.holder = classDiscriminatorMode;
    }

    /**
     * Sends the hello payload on the main channel as soon as the connection is up.
     */
    @Override
    public final void onConnected() {
        ((MqttConnectionManager) this.holder.mqttManager).publishToMain(((PayloadFactory) this.holder.payloadFactory).getHelloPayload());
    }

    @Override
    public final void onAwaiting(String str) {
        CoroutineLauncher.launch((CoroutineScope) this.holder.coroutineScope, null, null, new LobbyInteractor$signalAwaiting$1(this.holder, null), 3);
    }

    @Override
    public final void onAdmitted(String str) {
        // The web socket teardown is launched, not awaited, so the token handling below runs
        // without waiting for it.
        CoroutineLauncher.launch((CoroutineScope) this.holder.coroutineScope, null, null, new LobbyInteractor$disconnectWebSocket$1(this.holder, null), 3);
        LobbyDataHandler lobbyDataHandler = (LobbyDataHandler) this.holder.lobbyData;
        SignalingIncomingPayload.SignalingBasePayload rawData = new SignalingIncomingPayload(str).getRawData();
        ((PreferenceStore) lobbyDataHandler.preferenceStore).setAuthToken(rawData.getData());
        String data = rawData.getData();
        MetaStateHolder.store(data);
        // The JWT payload is the second dot-separated segment, encoded as URL-safe Base64
        String jwtToken = rawData.getData();
        List list;
        // If splitting throws, the list is empty and the Base64 decode is skipped entirely.
        try {
            list = StringsUtil.split(jwtToken, new String[]{"."});
        } catch (Exception e) {
            list = EmptyList.INSTANCE;
        }
        String payload = "";
        if (!list.isEmpty()) {
            // A token with only one segment gives null here, and the empty payload is decoded
            // instead.
            String encodedPayload = (String) Collections2.getOrNull(1, list);
            if (encodedPayload != null) {
                payload = encodedPayload;
            }
            byte[] bytes = Base64.decode(payload, 8);
            Charset charset = TextCharsets.UTF_8;
            payload = new String(bytes, charset);
        }
        // The user role is read from the decoded token payload, not from the signaling message
        // itself.
        UserRole userRole = new SignalingIncomingPayload(payload).getUserAdmittedPayloadData().getUserRole();
        // Room loading runs in the lobby data scope with the role taken from the token.
        CoroutineLauncher.launch(lobbyDataHandler.lobbyScope, null, null, new LobbyDataHandler$getRoom$1(lobbyDataHandler, userRole, null), 3);
    }

    @Override
    public final void onRejected() {
        // Teardown is launched and REJECTED is set right away, without waiting for the socket to
        // close.
        CoroutineLauncher.launch((CoroutineScope) this.holder.coroutineScope, null, null, new LobbyInteractor$disconnectWebSocket$1(this.holder, null), 3);
        ((LobbyDataHandler) this.holder.lobbyData).stateFlow.setValue(LobbyStatusEvent.REJECTED);
    }
}
