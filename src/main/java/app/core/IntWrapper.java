/*
 * Immutable holder for a single int that is set once in the constructor.
 */
package app.core;

public final class IntWrapper {
    public final int value;

    public IntWrapper(int value) {
        this.value = value;
    }
}
