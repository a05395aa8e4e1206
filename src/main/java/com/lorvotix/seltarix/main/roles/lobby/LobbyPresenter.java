/*
 * Turns lobby events into navigation. Events are collected on a background scope and passed
 * through LobbyEventCollector, then handled on a main-dispatcher scope, where events carrying a
 * room open that room and close or rejection events close the lobby. The ready flag and
 * pendingEvent field are shared with the collector, which reads ready and, when it is false,
 * writes pendingEvent under this object's lock. showCancelDialog acts only once lobbyFragment has
 * been set.
 */
package com.lorvotix.seltarix.main.roles.lobby;

import kotlin.jvm.internal.Intrinsics;
import app.core.LobbyCloseEvent;
import app.core.LobbyEvent;
import app.core.LobbyNavigator;
import app.core.LobbyRoomError;
import app.core.LobbyRoomUpdate;
import app.core.LobbyStatusEvent;
import app.core.LobbyUnsupportedEvent;
import app.core.CoroutineLauncher;
import app.core.NavOptionsFactory;
import app.core.RoomState;

import kotlin.NoWhenBranchMatchedException;
import kotlin.NotImplementedError;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.flow.FlowKt;

public final class LobbyPresenter {
    public final LobbyInteractor dependencies;
    public FragmentLobby lobbyFragment;
    public final CoroutineScope ioScope;
    public LobbyEvent pendingEvent;
    public final CoroutineScope presenterScope;
    public boolean ready;
    public final LobbyNavigator navigator;

    public LobbyPresenter(LobbyNavigator lobbyNavigator, LobbyInteractor classDiscriminatorMode) {
        this.navigator = lobbyNavigator;
        this.dependencies = classDiscriminatorMode;
        // Both scopes use a SupervisorJob, so one failing child coroutine does not cancel its
        // siblings. presenterScope runs on the main dispatcher for UI and navigation, and ioScope
        // runs on the default dispatcher for collection.
        this.presenterScope = NavOptionsFactory.createScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getMain()));
        this.ioScope = NavOptionsFactory.createScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getDefault()));
    }

    /**
     * Does nothing while lobbyFragment is null. The view model is read once, so both dialog
     * callbacks act on the view model that was current when the dialog was shown.
     */
    public final void showCancelDialog() {
        FragmentLobby fragmentLobby = this.lobbyFragment;
        if (fragmentLobby != null) {
            VmFragmentLobby viewModel = fragmentLobby.getViewModel();
            fragmentLobby.dialogController.show(
                    () -> { viewModel.onWaitingInLobbyCancelled(); return Unit.INSTANCE; },
                    () -> { viewModel.onWaitingInLobbyOk(); return Unit.INSTANCE; });
        }
    }

    /**
     * Collects the interactor's lobby events on the I/O scope (the flow starts with null, which is
     * skipped); LobbyEventCollector hands each to handleEvent once the screen is ready.
     */
    public final void listenForEventFLow() {
        LobbyEventCollector collector = new LobbyEventCollector(this);
        CoroutineLauncher.launch(this.ioScope, null, null, (scope, continuation) ->
                FlowKt.filterNotNull(this.dependencies.getEventFlow()).collect(collector, (Continuation) continuation), 3);
    }

    /**
     * RoomState, LobbyRoomUpdate and LobbyRoomError each pass the room they carry to
     * navigateToRoom. A close event and the REJECTED status both close the lobby, and every other
     * event throws.
     */
    public final void handleEvent(LobbyEvent lobbyEvent) {
        if (lobbyEvent instanceof RoomState) {
            this.navigator.navigateToRoom(((RoomState) lobbyEvent).room);
        } else if (lobbyEvent instanceof LobbyRoomUpdate) {
            this.navigator.navigateToRoom(((LobbyRoomUpdate) lobbyEvent).room);
        } else if (lobbyEvent instanceof LobbyRoomError) {
            this.navigator.navigateToRoom(((LobbyRoomError) lobbyEvent).room);
        } else if (lobbyEvent instanceof LobbyCloseEvent) {
            this.navigator.closeLobby();
        } else if (Intrinsics.areEqual(lobbyEvent, LobbyStatusEvent.REJECTED)) {
            this.navigator.closeLobby();
        } else if (Intrinsics.areEqual(lobbyEvent, LobbyStatusEvent.PENDING)) {
            throw new NotImplementedError();
        } else if (Intrinsics.areEqual(lobbyEvent, LobbyUnsupportedEvent.INSTANCE)) {
            throw new NotImplementedError();
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }
}
