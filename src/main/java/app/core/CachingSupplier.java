/*
 * Memoizing supplier. The first get calls the delegate under a lock, caches the result, and swaps
 * the delegate for a shared sentinel, so later calls read the cache without locking.
 */
package app.core;

/** Supplier that asks its delegate once and then returns the cached value. */
public final class CachingSupplier implements ValueSupplier {
    public static final IndexedSupplier SUPPLIER_RETURNED_SENTINEL = new IndexedSupplier(9);

    /**
     * Volatile, so an unlocked read that sees the sentinel also sees the cachedValue written
     * before it.
     */
    public volatile ValueSupplier delegate;
    public Object cachedValue;
    public final Object lock = new Object();

    public CachingSupplier(DeferredSupplier delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object get() {
        ValueSupplier delegate = this.delegate;
        IndexedSupplier sentinel = SUPPLIER_RETURNED_SENTINEL;
        if (delegate != sentinel) {
            synchronized (this.lock) {
                // Rechecked under the lock so that two racing threads call the delegate only once.
                if (this.delegate != sentinel) {
                    Object value = this.delegate.get();
                    this.cachedValue = value;
                    this.delegate = sentinel;
                    return value;
                }
            }
        }
        // Reached only after the sentinel is in place; a delegate that returned null leaves null
        // cached.
        return this.cachedValue;
    }

    @Override
    public final String toString() {
        Object delegate = this.delegate;
        StringBuilder sb = new StringBuilder("Suppliers.memoize(");
        // Once resolved, the string shows the cached value instead of the discarded delegate.
        if (delegate == SUPPLIER_RETURNED_SENTINEL) {
            sb.append("<supplier that returned ");
            sb.append(this.cachedValue);
            sb.append(">");
        } else {
            sb.append(delegate);
        }
        sb.append(")");
        return sb.toString();
    }
}
