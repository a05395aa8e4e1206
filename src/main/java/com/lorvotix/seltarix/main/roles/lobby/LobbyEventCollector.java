/*
 * Bridges the lobby event flow to LobbyPresenter. Each emitted event is either launched for
 * handling on the presenter's main-dispatcher scope or, while the presenter's ready flag is false,
 * stored as its single pendingEvent, overwriting any event stored earlier.
 */
package com.lorvotix.seltarix.main.roles.lobby;

import app.core.CoroutineLauncher;
import app.core.LobbyEvent;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class LobbyEventCollector implements FlowCollector {
    public final LobbyPresenter presenter;

    public LobbyEventCollector(LobbyPresenter presenter2) {
        this.presenter = presenter2;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        // The cast relies on the flow carrying only LobbyEvent values, and listenForEventFLow
        // filters out nulls before collecting.
        LobbyEvent lobbyEvent = (LobbyEvent) obj;
        LobbyPresenter lobbyPresenter = this.presenter;
        boolean z = lobbyPresenter.ready;
        if (z) {
            // emit runs on the presenter's default-dispatcher collection scope, so handling is
            // relaunched on presenterScope, where navigation runs.
            CoroutineLauncher.launch(lobbyPresenter.presenterScope, null, null, (scope, cont) -> {
                lobbyPresenter.handleEvent(lobbyEvent);
                return Unit.INSTANCE;
            }, 3);
        } else if (!z) {
            // Keep the event until the presenter is ready to handle it
            synchronized (lobbyPresenter) {
                lobbyPresenter.pendingEvent = lobbyEvent;
            }
        }
        return Unit.INSTANCE;
    }
}
