/*
 * Holds an int constant of zero; loading the class creates one discarded IntHolder.
 */
package app.core;

public abstract class DefaultsHolder {
    public static final int initialValue = 0;

    static {
        new IntHolder(0);
    }
}
