/*
 * ConverterRegistryFactory subclass that only adds a fixed int index set at construction.
 */
package app.core;

public final class IndexedResult extends ConverterRegistryFactory {
    public final int index;

    public IndexedResult(int index) {
        this.index = index;
    }
}
