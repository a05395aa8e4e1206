/*
 * Holds a single SourceHandle in a final field.
 */
package app.core;

public final class WrappedSource {
    public final SourceHandle source;

    public WrappedSource(SourceHandle sourceHandle) {
        this.source = sourceHandle;
    }
}
