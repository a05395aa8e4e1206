/*
 * Implements Supplier by returning whatever Utf8Old.a returns, on each get call.
 */
package app.core;

import com.newrelic.com.google.flatbuffers.Utf8Old;

import java.util.function.Supplier;

public final class DefaultSupplier implements Supplier {
    @Override
    public final Object get() {
        return Utf8Old.a();
    }
}
