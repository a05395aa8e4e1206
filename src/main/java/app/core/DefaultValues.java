/*
 * Holds a zero default constant; its static initializer also reads IndexTable.VALUES, which
 * initializes IndexTable.
 */
package app.core;

public abstract class DefaultValues {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        int[] table = IndexTable.VALUES;
    }
}
