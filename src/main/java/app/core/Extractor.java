/*
 * Contract for reading a stream: sniff inspects the input, init binds an output sink, read
 * consumes input with a seek target, and seek repositions.
 */
package app.core;

import java.io.IOException;

public interface Extractor {
    void seek(long position, long timeUs);
    void init(OutputSink output);
    boolean sniff(StreamBufferReader input) throws IOException, InterruptedException;
    int read(StreamBufferReader input, SeekTarget seekPosition) throws IOException, InterruptedException;
}
