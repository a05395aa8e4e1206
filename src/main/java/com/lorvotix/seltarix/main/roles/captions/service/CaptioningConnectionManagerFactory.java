/*
 * Builds a CaptioningConnectionManager from its ServiceCaptioning's room, web-socket client and
 * storage. It launches two coroutines in the service's scope, each bound to both the manager and
 * the service, then queues IdleState and returns the manager.
 */
package com.lorvotix.seltarix.main.roles.captions.service;

import app.core.Action;
import app.core.CaptioningServiceCompanion;
import app.core.CoroutineLauncher;
import app.core.IdleState;

public final class CaptioningConnectionManagerFactory implements Action {
    public final ServiceCaptioning service;

    public CaptioningConnectionManagerFactory(ServiceCaptioning serviceCaptioning) {
        this.service = serviceCaptioning;
    }

    @Override
    public final Object invoke() {
        CaptioningServiceCompanion companion = ServiceCaptioning.Companion;
        ServiceCaptioning serviceCaptioning = this.service;
        CaptioningConnectionManager connectionManager = new CaptioningConnectionManager(serviceCaptioning, serviceCaptioning.getRoom(), serviceCaptioning.getWebSocketClient(), serviceCaptioning.getStorage());
        // Both coroutines are launched before IdleState is queued on the next line.
        CoroutineLauncher.launch(serviceCaptioning, null, null, new ServiceCaptioning$connect$1$1$1(connectionManager, serviceCaptioning, null), 3);
        CoroutineLauncher.launch(serviceCaptioning, null, null, new ServiceCaptioning$connect$1$1$2(connectionManager, serviceCaptioning, null), 3);
        // The first state is queued only after the observers have been launched.
        connectionManager.enqueue(IdleState.INSTANCE);
        return connectionManager;
    }
}
