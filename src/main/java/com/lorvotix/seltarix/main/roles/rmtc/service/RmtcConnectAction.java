package com.lorvotix.seltarix.main.roles.rmtc.service;


import com.lorvotix.seltarix.connection.monitor.OpenTokConnectionMonitor;
import com.lorvotix.seltarix.core.models.LanguageInfo;

import kotlin.jvm.functions.Function0;

/**
 * Builds the manager for the service, attaches the monitor if enabled, and launches five
 * coroutines. It then sets the session id and language and emits the join event.
 */
public final class RmtcConnectAction implements Function0<Object> {

    public final ServiceRmtc service;
    public final String incomingSessionId;
    public final LanguageInfo languageInfo;
    public final String secondarySessionId;

    public RmtcConnectAction(ServiceRmtc service, LanguageInfo languageInfo, String sessionId, String secondarySessionId) {
        this.service = service;
        this.languageInfo = languageInfo;
        this.incomingSessionId = sessionId;
        this.secondarySessionId = secondarySessionId;
    }

    @Override
    public final Object invoke() {
        String strName = this.service.getSessionDataStorage().getName();
        // A null name fails before any manager is built.
        if (strName == null) {
            throw new IllegalStateException("Required value was null.");
        }
        RmtcConnectionManager manager = new RmtcConnectionManager(
                this.service,
                strName,
                this.service.settings,
                this.service.getRoom(),
                this.service.webSocketClient,
                this.service.getSessionDataStorage()
        );
        // The monitor is attached when the view model gave the service one.
        OpenTokConnectionMonitor connectionMonitor = this.service.connectionMonitor;
        if (connectionMonitor != null) {
            manager.setConnectionMonitor(connectionMonitor);
        }
        // The manager's flows are collected before the session id and language are assigned below.
        this.service.collectManagerFlows(manager);
        String incomingSessionId = this.incomingSessionId;
        // A null languageInfo leaves the default "SRC".
        manager.setIncomingSession(this.languageInfo, incomingSessionId);
        // The join: the incoming session with the token the view model fetched.
        manager.connectToIncomingSession(incomingSessionId, this.secondarySessionId);
        return manager;
    }
}
