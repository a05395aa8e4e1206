package app.core;

/**
 * An event for the session shell (MainFragment's handler switches on the kind).
 */
public abstract class MainScreenEvent {
}
