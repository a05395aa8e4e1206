/*
 * Supplier2 that creates a new ProvidedValue on every call to get.
 */
package app.core;

public final class ProviderFactory implements Supplier2 {
    @Override
    public final Object get() {
        return new ProvidedValue();
    }
}
