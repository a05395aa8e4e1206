/*
 * Keeps one static NameMap shared by all callers and clears it under the class lock.
 */
package app.core;

import java.util.Iterator;

public abstract class ResourceRegistry {
    public static final NameMap registry = new NameMap(0);

    /**
     * Being static synchronized, concurrent clearAll calls run one after another.
     */
    public static synchronized void clearAll() {
        NameMap registry = ResourceRegistry.registry;
        Iterator iterator = ((MapValues) registry.values()).iterator();
        if (iterator.hasNext()) {
            ((ResourceRegistry) iterator.next()).getClass();
            // a registered entry ends in a NullPointerException
            throw null;
        }
        registry.clear();
    }
}
