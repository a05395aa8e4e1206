package app.core;

import kotlinx.coroutines.CoroutineScope;

/**
 * The listening session's payload flags: the session and event they are for, and whether the
 * language listened to is an AI language (set by the view model before it connects).
 */
public final class PayloadFlags {
    public final String sessionId;
    public final String eventId;
    public final CoroutineScope scope;
    public boolean aiEnabled;

    public PayloadFlags(String sessionId, String eventId, CoroutineScope scope) {
        this.sessionId = sessionId;
        this.eventId = eventId;
        this.scope = scope;
    }
}
