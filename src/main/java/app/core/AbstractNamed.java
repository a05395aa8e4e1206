/*
 * Holds one immutable name string, set once through the constructor.
 */
package app.core;

public abstract class AbstractNamed {
    public final String name;

    public AbstractNamed(String name) {
        this.name = name;
    }
}
