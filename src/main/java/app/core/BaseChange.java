package app.core;

/**
 * Base of the changes a role screen reports to the session shell on its tab events (language
 * pickers, QR share, exit confirmation, event updates ...), which MainFragment's
 * SubscribeToEventsHandler acts on.
 */
public abstract class BaseChange {
    public BaseChange() {
    }
}
