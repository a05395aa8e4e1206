package com.lorvotix.seltarix.main.roles.lobby;

import shared.BaseViewModel;
import shared.LobbyEvent;

import android.arch.lifecycle.SingleLiveEvent;

/**
 * Every post uses a shared singleton event instance, so observers can compare events by identity.
 */
public final class VmFragmentLobby extends BaseViewModel {
    public final SingleLiveEvent<LobbyEvent> events = new SingleLiveEvent<>();

    public final SingleLiveEvent<LobbyEvent> getEvents() {
        return events;
    }

    public final void postWaiting() {
        events.postValue(LobbyEvent.Waiting.INSTANCE);
    }

    public final void postDeclined() {
        events.postValue(LobbyEvent.Declined.INSTANCE);
    }
}
