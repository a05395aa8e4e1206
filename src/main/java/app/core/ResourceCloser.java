/*
 * Closing asks resourceSupplier for the current resource handle and closes it, so resourceSupplier
 * must be set before close is called.
 */
package app.core;

import java.io.Closeable;

public final class ResourceCloser implements Closeable {
    public ValueProvider readerSource;
    public CacheStore writerCache;
    public ValueProvider cacheFile;
    public CursorSource cursorHolder;
    public ValueProvider resourceSupplier;
    public ValueProvider outputStream;

    @Override
    public final void close() {
        ResourceHandle cache = (ResourceHandle) resourceSupplier.get();
        ((ResourceHandleImpl) cache).close();
    }
}
