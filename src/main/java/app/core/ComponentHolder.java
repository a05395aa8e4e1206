/*
 * Groups a storage, a one-argument function and a no-argument function, all fixed at construction;
 * the lock object and the insertion-ordered instances set are static, so every holder shares them.
 */
package app.core;

import java.util.LinkedHashSet;

public final class ComponentHolder {

    public final ComponentStorage storage;
    public final Function1 transport;
    public final Function0 codec;

    public static final Object lock = new Object();

    public static final LinkedHashSet instances = new LinkedHashSet();


    public ComponentHolder(final ComponentStorage storage, final Function1 transport, final Function0 codec) {
        this.storage = storage;
        this.transport = transport;
        this.codec = codec;
    }
}
