/*
 * Closeable body type whose subclasses supply an okio BufferedSource and a content-type object.
 */
package app.core;

import java.io.Closeable;

import okio.BufferedSource;

public abstract class ResponseBodyWrapper implements Closeable {
    public abstract BufferedSource bodySource();

    public abstract ConverterRegistryFactory contentType();
}
