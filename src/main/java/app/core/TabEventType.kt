package app.core

/**
 * What the session view models tell the role screens about a tab (captions, chat): whether the
 * feature is enabled for the room, whether it is shown, and INACTIVE when the event has not
 * started. Written from its callers (BaseVmSession, the audience and interpreter tab handlers).
 */
enum class TabEventType {
    INACTIVE,
    ENABLED,
    DISABLED,
    SHOWN,
    HIDDEN,
    /** The shell added or removed a tab (the captions tab). */
    TABS_CHANGED,
}
