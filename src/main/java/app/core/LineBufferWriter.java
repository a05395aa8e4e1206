/*
 * Splits written characters into lines: each newline, flush or close ends the current line and
 * empties the buffer, and newline characters are never stored.
 */
package app.core;

import java.io.Writer;

public final class LineBufferWriter extends Writer {

    public final StringBuilder buffer;

    public void close() {
        this.flushBuffer();
    }

    public void flush() {
        this.flushBuffer();
    }

    public void write(char[] cbuf, int offset, int count) {
        for( int i = 0; i < count; ++i) {
            char c = cbuf[offset + i];
            // For example "ab\ncd" ends "ab" at the newline and keeps "cd" until flush or close.
            if ((c == '\n')) {
                this.flushBuffer();
            }
            else {
                this.buffer.append(c);
            }
        }

    }

    public final void flushBuffer() {
        // An empty buffer is left alone, so repeated newlines do nothing.
        if ((this.buffer.length() > 0)) {
            this.buffer.toString();
            this.buffer.delete(0, this.buffer.length());
        }
    }

    public LineBufferWriter() {
        this.buffer = new StringBuilder(128);
    }
}
