package app.core;

/**
 * Declares no members.
 */
public final class EmptyHolder4 {
}
