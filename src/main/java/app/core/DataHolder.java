/*
 * Immutable Holder that only carries the HeldData it was given.
 */
package app.core;

public final class DataHolder implements Holder {

    public final HeldData data;

    public DataHolder(HeldData data) {
        this.data = data;
    }
}
