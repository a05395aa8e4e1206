package app.core;

import java.util.Objects;

/** Provider that obtains its value once from the factory, using double-checked locking. */
public final class DoubleCheckProvider implements Supplier2, ConnectionMarker {
    public static final Object UNINITIALIZED = new Object();

    /**
     * A supplier that already is a ConnectionMarker is returned as is, so it is not wrapped twice.
     * A null supplier throws NullPointerException.
     */
    public static ConnectionMarker of(Supplier2 supplier) {
        if (supplier instanceof ConnectionMarker) {
            return (ConnectionMarker) supplier;
        }
        return new DoubleCheckProvider((Supplier2) Objects.requireNonNull(supplier));
    }

    /**
     * An existing DoubleCheckProvider is returned as is. No null check is made here.
     */
    public static Supplier2 provider(Supplier2 supplier) {
        if (supplier instanceof DoubleCheckProvider) {
            return supplier;
        }
        return new DoubleCheckProvider(supplier);
    }

    public volatile Object instance = UNINITIALIZED;
    public volatile Supplier2 factory;

    public DoubleCheckProvider(Supplier2 factory) {
        this.factory = factory;
    }

    @Override
    public final Object get() {
        // One volatile read lets calls after initialisation skip the lock entirely.
        Object instance = this.instance;
        if (instance == UNINITIALIZED) {
            synchronized (this) {
                instance = this.instance;
                if (instance == UNINITIALIZED) {
                    instance = factory.get();
                    // factory.get may call back into this provider and store a value. The same
                    // value is accepted; a different one throws.
                    Object tempInstance = this.instance;

                    if (tempInstance != UNINITIALIZED && tempInstance != instance) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + tempInstance + " & " + instance + ". This is likely due to a circular dependency.");
                    }
                    this.instance = instance;
                    // The factory is never used once instance is set, so it is dropped and can be
                    // collected.
                    this.factory = null;
                }
            }
        }
        return instance;
    }
}
