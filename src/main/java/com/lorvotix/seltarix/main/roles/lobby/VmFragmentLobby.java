package com.lorvotix.seltarix.main.roles.lobby;

import android.arch.lifecycle.SingleLiveEvent;

import androidx.lifecycle.ViewModel;

import app.core.CancelRequested;
import app.core.LobbyAction;

/**
 * Every post uses a shared singleton event instance, so observers can compare events by identity.
 */
public final class VmFragmentLobby extends ViewModel {
    public final SingleLiveEvent<EventLobby> events = new SingleLiveEvent<>();

    public final SingleLiveEvent<EventLobby> getEvents() {
        return events;
    }

    public final void postWaiting() {
        events.postValue(CancelRequested.INSTANCE);
    }

    public final void postDeclined() {
        events.postValue(LobbyAction.Declined.INSTANCE);
    }

    /** The cancel dialog's "cancel": the user stays in the lobby, the dialog closes. */
    public final void onWaitingInLobbyCancelled() {
        postWaiting();
    }

    /** The cancel dialog's "ok": the user leaves the lobby. */
    public final void onWaitingInLobbyOk() {
        events.postValue(LobbyAction.Leave.INSTANCE);
    }
}
