package com.lorvotix.seltarix.main.roles.rmtc.service;

import app.core.CoroutineLauncher;
import app.core.JoinSessionEvent;
import app.core.NetworkUtils;
import app.core.PreferenceStore;
import app.core.Producer;
import app.core.ServiceRmtcCompanion;

import com.lorvotix.seltarix.connection.monitor.ConnectionMonitor;
import com.lorvotix.seltarix.core.models.LanguageInfo;

/**
 * Builds the manager for the service, attaches the monitor if enabled, and launches five
 * coroutines. It then sets the session id and language and emits the join event.
 */
public final class RmtcConnectAction implements Producer {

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
        ServiceRmtcCompanion companion = ServiceRmtc.Companion;
        String strName = ((PreferenceStore) this.service.getSessionDataStorage()).getName();
        // A null name fails before any manager is built.
        if (strName == null) {
            throw new IllegalStateException("Required value was null.");
        }
        RmtcConnectionManager manager = new RmtcConnectionManager(
                this.service,
                strName,
                this.service.getTranslatorRoomInfo(),
                this.service.getModelRoom(),
                this.service.webSocketClient,
                this.service.getSessionDataStorage()
        );
        // The monitor is attached only if the preference enables it and the service has one.
        if (NetworkUtils.usesConnectionMonitor(((PreferenceStore) this.service.getSessionDataStorage()).getAllPreferences())) {
            ConnectionMonitor connectionMonitor = this.service.connectionMonitor;
            if (connectionMonitor != null) {
                manager.connectionMonitor = connectionMonitor;
            }
        }
        // These are launched before the session id and language are assigned below.
        CoroutineLauncher.launch(this.service, null, null, new ServiceRmtc$connect$1$1$2(manager, this.service, null), 3);
        CoroutineLauncher.launch(this.service, null, null, new ServiceRmtc$connect$1$1$3(manager, this.service, null), 3);
        CoroutineLauncher.launch(this.service, null, null, new ServiceRmtc$connect$1$1$4(manager, this.service, null), 3);
        CoroutineLauncher.launch(this.service, null, null, new ServiceRmtc$connect$1$1$5(manager, this.service, null), 3);
        CoroutineLauncher.launch(this.service, null, null, new ServiceRmtc$connect$1$1$6(manager, this.service, null), 3);
        String incomingSessionId = this.incomingSessionId;
        // Replaces the id taken from the params. The manager's state holder and payload factory
        // keep the earlier one.
        manager.sessionId = incomingSessionId;
        LanguageInfo languageInfo = this.languageInfo;
        // A null languageInfo leaves the default "SRC".
        if (languageInfo != null) {
            manager.languageCode = languageInfo.getLangCode();
        }
        manager.emitEvent(new JoinSessionEvent(incomingSessionId, this.secondarySessionId));
        return manager;
    }
}
