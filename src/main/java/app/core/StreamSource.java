/*
 * Closeable source whose read takes a sink buffer and a byte count and returns a long; it also
 * exposes a timeout policy.
 */
package app.core;

import java.io.Closeable;

public interface StreamSource extends Closeable {
    long read(DataBuffer sink, long byteCount);

    TimeoutPolicy timeout();
}
