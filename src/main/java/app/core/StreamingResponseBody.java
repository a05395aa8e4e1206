/*
 * Response body that streams a FileStore path. It opens the source on the first bodySource call
 * and returns the same buffered source afterwards. close and bodySource are synchronized on the
 * instance, so once close has run no new source can be opened. close quietly releases both the
 * buffered source and the extra resource.
 */
package app.core;

import java.io.Closeable;

import okio.BufferedSource;

public final class StreamingResponseBody extends ResponseBodyWrapper {

    public final FilePath request;
    public final FileStore fileSystem;
    public final String key;
    public final Closeable resource;

    public boolean isClosed;
    public BufferedFileSource bufferedSource;

    public StreamingResponseBody(FilePath request, FileStore fileSystem, String key, Closeable resource) {
        this.request = request;
        this.fileSystem = fileSystem;
        this.key = key;
        this.resource = resource;
    }

    @Override
    public final ConverterRegistryFactory contentType() {
        return null;
    }

    @Override
    public final synchronized void close() {
        isClosed = true;
        if (bufferedSource != null) {
            Closeables.closeQuietly(bufferedSource);
        }
        if (resource != null) {
            Closeables.closeQuietly(resource);
        }
    }

    @Override
    public final synchronized BufferedSource bodySource() {
        if (isClosed) {
            // Asking for the source after close throws IllegalStateException("closed") instead of
            // reopening the file.
            throw new IllegalStateException("closed");
        }
        if (bufferedSource != null) {
            return bufferedSource;
        }
        return (bufferedSource = OkioAdapters.buffer(fileSystem.source(request)));
    }
}
