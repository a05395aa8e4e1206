/*
 * Defines two shared Symbol marker constants, built the same way except for their label.
 */
package app.core;

public abstract class SpecialTokens {
    public static final Symbol removedToken = new Symbol("REMOVED_TASK", 7, (byte) 0);
    public static final Symbol closedEmptyToken = new Symbol("CLOSED_EMPTY", 7, (byte) 0);
}
