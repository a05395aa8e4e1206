package com.lorvotix.seltarix.main.roles.lobby;

import app.core.Continuation;
import app.core.CoroutineLauncher;
import app.core.FlowCollector2;
import app.core.LobbyEvent;
import app.core.Unit;

/**
 * Forwards lobby events to the presenter. While the presenter is not ready, only the most recent
 * event is kept, and each new one overwrites the last.
 */
public final class LobbyEventCollector implements FlowCollector2 {
    public final LobbyPresenter presenter;

    public LobbyEventCollector(LobbyPresenter presenter2) {
        this.presenter = presenter2;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        LobbyEvent lobbyEvent = (LobbyEvent) obj;
        LobbyPresenter lobbyPresenter = this.presenter;
        boolean z = lobbyPresenter.ready;
        if (z) {
            // Handling is launched on the presenter scope, so emit returns without waiting for
            // navigation.
            CoroutineLauncher.launch(lobbyPresenter.presenterScope, null, null, new LobbyPresenter$listenForEventFLow$1$1$1(lobbyPresenter, lobbyEvent, null), 3);
        } else if (!z) {
            // Keep the event until the presenter is ready to handle it
            lobbyPresenter.pendingEvent = lobbyEvent;
        }
        return Unit.INSTANCE;
    }
}
