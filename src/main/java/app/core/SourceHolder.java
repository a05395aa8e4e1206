/*
 * Wraps a single SourceData reference, set once at construction.
 */
package app.core;

public final class SourceHolder {
    public final SourceData source;

    public SourceHolder(SourceData sourceData) {
        source = sourceData;
    }

}
