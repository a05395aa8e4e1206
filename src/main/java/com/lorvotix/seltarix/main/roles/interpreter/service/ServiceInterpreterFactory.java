/*
 * Builds an InterpreterConnectionManager for a ServiceInterpreter from the service's client id,
 * settings, room, MQTT client and storage, plus the chosen source and target languages. It
 * launches four coroutines in the service's scope, each given the manager and the service. It then
 * queues a ConnectSessions command holding the incoming and outgoing session ids and tokens. A
 * missing client id, client or storage throws before any manager exists. A null credential field
 * throws only after the manager and its coroutines are already running.
 */
package com.lorvotix.seltarix.main.roles.interpreter.service;

import app.core.ConnectSessions;
import app.core.Action;
import app.core.CoroutineLauncher;
import app.core.InterpreterServiceCompanion;
import kotlin.jvm.internal.Intrinsics;
import app.core.PreferenceStore;
import app.core.SessionCredentials;
import app.core.SessionDataStorage;
import app.core.TranslatorRoomInfo;

import com.com.lorvotix.seltarix.networking.MqttConnectionManager;
import com.lorvotix.seltarix.core.models.LanguageInfo;
import com.lorvotix.seltarix.datastore.models.ModelRoom;

public final class ServiceInterpreterFactory implements Action {
    public final ServiceInterpreter service;
    public final LanguageInfo sourceLanguage;
    public final LanguageInfo targetLanguage;
    /**
     * Its id and token become the first two ConnectSessions values.
     */
    public final SessionCredentials incomingSession;
    /**
     * Its id and token become the last two ConnectSessions values.
     */
    public final SessionCredentials outgoingSession;

    public ServiceInterpreterFactory(ServiceInterpreter serviceInterpreter, LanguageInfo sourceLanguage, LanguageInfo targetLanguage, SessionCredentials incomingSession, SessionCredentials outgoingSession) {
        this.service = serviceInterpreter;
        this.sourceLanguage = sourceLanguage;
        this.targetLanguage = targetLanguage;
        this.incomingSession = incomingSession;
        this.outgoingSession = outgoingSession;
    }

    @Override
    public final Object invoke() {
        InterpreterServiceCompanion companion = ServiceInterpreter.Companion;
        ServiceInterpreter serviceInterpreter = this.service;
        // Storage is read as a PreferenceStore; a null client id throws IllegalStateException with
        // "Required value was null."
        String clientId = ((PreferenceStore) serviceInterpreter.getStorage()).getClientId();
        if (clientId == null) {
            throw new IllegalStateException("Required value was null.");
        }
        TranslatorRoomInfo settings = serviceInterpreter.getSettings();
        ModelRoom room = serviceInterpreter.getRoom();
        // The field is read directly, so an unset client throws an uninitialized-property
        // exception naming "webSocketClient"; the throw null after it is never reached, since that
        // call always throws.
        MqttConnectionManager mqttConnectionManager = serviceInterpreter.webSocketClient;
        if (mqttConnectionManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webSocketClient");
            throw null;
        }
        // Same check as for the client, with the exception naming "storage".
        SessionDataStorage storage = serviceInterpreter.storage;
        if (storage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("storage");
            throw null;
        }
        LanguageInfo languageInfo = this.sourceLanguage;
        LanguageInfo languageInfo2 = this.targetLanguage;
        // Constructing the manager already starts its task handlers and event loop.
        InterpreterConnectionManager connectionManager = new InterpreterConnectionManager(serviceInterpreter, clientId, settings, room, mqttConnectionManager, storage, languageInfo, languageInfo2);
        // The four coroutines are launched before anything is queued on the manager.
        CoroutineLauncher.launch(serviceInterpreter, null, null, new ServiceInterpreter$connect$1$1$1(connectionManager, serviceInterpreter, null), 3);
        CoroutineLauncher.launch(serviceInterpreter, null, null, new ServiceInterpreter$connect$1$1$2(connectionManager, serviceInterpreter, null), 3);
        CoroutineLauncher.launch(serviceInterpreter, null, null, new ServiceInterpreter$connect$1$1$3(connectionManager, serviceInterpreter, null), 3);
        CoroutineLauncher.launch(serviceInterpreter, null, null, new ServiceInterpreter$connect$1$1$4(connectionManager, serviceInterpreter, null), 3);
        SessionCredentials incoming = this.incomingSession;
        String id = incoming.id;
        String token = incoming.token;
        SessionCredentials outgoing = this.outgoingSession;
        String id2 = outgoing.id;
        String token2 = outgoing.token;
        // These checks run after the manager and its coroutines exist, so a null id or token
        // leaves them running when the exception is thrown.
        Intrinsics.checkNotNullParameter(id, "incomingSessionId");
        Intrinsics.checkNotNullParameter(token, "incomingSessionToken");
        Intrinsics.checkNotNullParameter(id2, "outgoingSessionId");
        Intrinsics.checkNotNullParameter(token2, "outgoingSessionToken");
        // The values are ordered incoming id, incoming token, outgoing id, outgoing token.
        connectionManager.enqueue(new ConnectSessions(id, token, id2, token2));
        return connectionManager;
    }
}
