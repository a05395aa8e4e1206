/*
 * Shared supplier whose get forwards to a delegate built by com.google.common.base.a.b around a
 * CachedValueSupplier, returning the result as a CachedValue.
 */
package app.core;

public final class SingletonSupplier implements ValueSupplier {
    public static final SingletonSupplier INSTANCE = new SingletonSupplier();

    public final ValueSupplier delegate;

    public SingletonSupplier() {
        delegate = com.google.common.base.a.b(new CachedValueSupplier());
    }

    @Override
    public final Object get() {
        return (CachedValue) delegate.get();
    }
}
