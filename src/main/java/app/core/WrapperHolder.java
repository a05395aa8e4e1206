/*
 * Holds a single HolderDelegate that is set once in the constructor.
 */
package app.core;

public final class WrapperHolder {
    public final HolderDelegate delegate;

    public WrapperHolder(HolderDelegate delegate) {
        this.delegate = delegate;
    }
}
