package com.lorvotix.seltarix.main.roles.lobby;

import app.core.Assertions;
import app.core.ClassDiscriminatorMode;
import app.core.CoroutineScope;
import app.core.DefaultStartMode;
import app.core.EmptyViewModelFactory;
import kotlin.jvm.internal.Intrinsics;
import app.core.LobbyCloseEvent;
import app.core.LobbyEvent;
import app.core.LobbyNavigator;
import app.core.LobbyRoomError;
import app.core.LobbyRoomUpdate;
import app.core.LobbyStatusEvent;
import app.core.LobbyUnsupportedEvent;
import app.core.MainDispatcherLoader;
import app.core.NavOptionsFactory;
import app.core.RoomState;

import kotlin.NoWhenBranchMatchedException;
import kotlin.NotImplementedError;

/**
 * Turns lobby events into navigation. presenterScope runs on the main dispatcher, so work launched
 * there may touch the fragment.
 */
public final class LobbyPresenter {
    public final ClassDiscriminatorMode dependencies;
    public FragmentLobby lobbyFragment;
    public final CoroutineScope ioScope;
    /**
     * Holds at most one event received before ready is set. It starts null, and ready starts
     * false.
     */
    public LobbyEvent pendingEvent;
    public final CoroutineScope presenterScope;
    public boolean ready;
    public final LobbyNavigator navigator;

    public LobbyPresenter(LobbyNavigator lobbyNavigator, ClassDiscriminatorMode classDiscriminatorMode) {
        this.navigator = lobbyNavigator;
        this.dependencies = classDiscriminatorMode;
        this.presenterScope = NavOptionsFactory.createScope(Assertions.plus(kotlinx.coroutines.a.a(), MainDispatcherLoader.mainDispatcher));
        this.ioScope = NavOptionsFactory.createScope(Assertions.plus(kotlinx.coroutines.a.a(), DefaultStartMode.DEFAULT));
    }

    /**
     * Does nothing while no fragment is attached. Both dialog buttons call view model methods
     * bound by name.
     */
    public final void showCancelDialog() {
        FragmentLobby fragmentLobby = this.lobbyFragment;
        if (fragmentLobby != null) {
            ClassDiscriminatorMode viewModelLazy = fragmentLobby.viewModelLazy;
            fragmentLobby.dialogController.showConfirmDialog(
                    new FragmentLobby$showCancelDialog$1(0, (EmptyViewModelFactory) viewModelLazy.getValue(), EmptyViewModelFactory.class,
                            "onWaitingInLobbyCancelled", "onWaitingInLobbyCancelled()V", 0),
                    new FragmentLobby$showCancelDialog$2(0, (EmptyViewModelFactory) viewModelLazy.getValue(), EmptyViewModelFactory.class,
                            "onWaitingInLobbyOk", "onWaitingInLobbyOk()V", 0));
        }
    }

    /**
     * Events that carry a room all navigate to that room. Close and REJECTED both close the lobby.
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
