/*
 * Scoped provider whose get calls the wrapped factory at most once, caches the result in a
 * volatile field and then drops the factory. The static helpers avoid wrapping a provider that
 * already memoizes.
 */
package app.core;

import dagger.Lazy;

import javax.inject.Provider;

import java.util.Objects;

/** Provider that obtains its value once from the factory, using double-checked locking. */
public final class DoubleCheckProvider implements Provider, Lazy {
    public static final Object UNINITIALIZED = new Object();

    /**
     * A supplier that already is a Lazy is returned as is, so it is not wrapped twice.
     * A null supplier throws NullPointerException.
     */
    public static Lazy of(Provider supplier) {
        if (supplier instanceof Lazy) {
            return (Lazy) supplier;
        }
        return new DoubleCheckProvider(Objects.requireNonNull(supplier));
    }

    /**
     * Unlike of, only a DoubleCheckProvider is returned as is; any other provider, even one that
     * is a Lazy, is wrapped.
     */
    public static Provider provider(Provider supplier) {
        if (supplier instanceof DoubleCheckProvider) {
            return supplier;
        }
        return new DoubleCheckProvider(supplier);
    }

    /**
     * UNINITIALIZED marks that the factory has not returned yet. Being volatile lets get skip the
     * lock once a value is published.
     */
    public volatile Object instance = UNINITIALIZED;
    public volatile Provider factory;

    public DoubleCheckProvider(Provider factory) {
        this.factory = factory;
    }

    @Override
    public final Object get() {
        Object instance = this.instance;
        if (instance == UNINITIALIZED) {
            synchronized (this) {
                instance = this.instance;
                if (instance == UNINITIALIZED) {
                    instance = factory.get();
                    // The factory may have re-entered get on this same provider (the monitor is
                    // reentrant) and stored a value. The same result is accepted, but a different
                    // one is rejected.
                    Object tempInstance = this.instance;

                    if (tempInstance != UNINITIALIZED && tempInstance != instance) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + tempInstance + " & " + instance + ". This is likely due to a circular dependency.");
                    }
                    this.instance = instance;
                    // After the instance is set the factory is no longer needed, so the reference
                    // is dropped.
                    this.factory = null;
                }
            }
        }
        return instance;
    }
}
