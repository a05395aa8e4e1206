/*
 * Reacts to signaling callbacks for a participant waiting in a lobby. On connection it publishes a
 * hello payload to the main channel, and on admission or rejection it first drops the websocket.
 * Admission stores the token, reads the user role from the token's payload segment and requests
 * the room for that role. Rejection publishes REJECTED on the data handler's state flow.
 */
package com.lorvotix.seltarix.main.roles.lobby;

import app.core.BaseTask;
import app.core.ListUtils;
import app.core.LobbyStatusEvent;
import app.core.StringsUtil;

import android.util.Base64;

import com.lorvotix.seltarix.datastore.models.UserRole;
import com.lorvotix.seltarix.signaling.payload.SignalingIncomingPayload;

import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.text.Charsets;

public final class LobbySignalingHandler extends BaseTask {
    public final LobbyInteractor holder;

    public LobbySignalingHandler(LobbyInteractor lobbyInteractor) {
        this.holder = lobbyInteractor;
    }

    @Override
    public final void onConnected() {
        this.holder.client.publishToMain(this.holder.payloadFactory.getHelloPayload());
    }

    /**
     * The host's HELLO: the waiting signal answers it.
     */
    @Override
    public final void onHello(String message) {
        this.holder.signalAwaiting();
    }

    @Override
    public final void onAdmitted(String message) {
        this.holder.disconnectWebSocket();
        LobbyDataHandler lobbyDataHandler = this.holder.dataHandler;
        SignalingIncomingPayload.SignalingBasePayload rawData = new SignalingIncomingPayload(message).getRawData();
        lobbyDataHandler.preferenceStore.setAuthToken(rawData.getData());
        // The JWT payload is the second dot-separated segment, encoded as URL-safe Base64
        String jwtToken = rawData.getData();
        List list;
        // If splitting throws, the list is empty and decoding is skipped, so an empty payload
        // string is parsed for the role.
        try {
            list = StringsUtil.split(jwtToken, new String[]{"."});
        } catch (Exception e) {
            list = EmptyList.INSTANCE;
        }
        String payload = "";
        if (!list.isEmpty()) {
            // For a token a.b.c the payload is b decoded to UTF-8 text. A token with no second
            // segment decodes an empty string.
            String encodedPayload = (String) ListUtils.getOrNull(1, list);
            if (encodedPayload != null) {
                payload = encodedPayload;
            }
            byte[] bytes = Base64.decode(payload, 8);
            payload = new String(bytes, Charsets.UTF_8);
        }
        UserRole userRole = new SignalingIncomingPayload(payload).getUserAdmittedPayloadData().getUserRole();
        lobbyDataHandler.getRoom(userRole);
    }

    @Override
    public final void onRejected() {
        this.holder.disconnectWebSocket();
        // Rejection skips the room lookup, and only the status value changes.
        this.holder.dataHandler.stateFlow.setValue(LobbyStatusEvent.REJECTED);
    }
}
