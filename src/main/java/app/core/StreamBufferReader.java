/*
 * Reads a DataReader through a growable peek buffer. Peeked bytes sit at the front of peekBuffer;
 * ensureBuffered reads ahead and moves a cursor without consuming, and readFully copies what was
 * just peeked. read, peekFully and skipFully consume bytes from the front of the peek buffer
 * first, then from the source, and only they advance position. discardPeekBuffer shifts the
 * remaining bytes down and may shrink the array.
 */
package app.core;

import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;

public final class StreamBufferReader {
    /**
     * bufferPosition is the peek cursor and bufferLength the count of valid bytes in peekBuffer,
     * both measured from index 0.
     */
    public int bufferPosition;
    public int bufferLength;
    public final DataReader dataSource;
    /**
     * Stream offset of the next byte to be consumed; peeking leaves it unchanged.
     */
    public long position;
    public final long streamLength;
    public byte[] peekBuffer;
    public final byte[] scratchBuffer;

    public StreamBufferReader(DataReader dataSource, long position, long streamLength) {
        this.dataSource = dataSource;
        this.position = position;
        this.streamLength = streamLength;
        this.peekBuffer = new byte[65536];
        this.scratchBuffer = new byte[4096];
    }

    /**
     * Grows the buffer when the cursor plus length would overflow it, sizing it with Util.clamp
     * over double the old size, required plus 64 KiB and required plus 512 KiB.
     */
    public final boolean ensureBuffered(int length, boolean allowEndOfInput) throws IOException, InterruptedException {
        int required = this.bufferPosition + length;
        byte[] buffer = this.peekBuffer;
        if (required > buffer.length) {
            int newSize = Util.clamp(buffer.length * 2, 65536 + required, required + 524288);
            this.peekBuffer = Arrays.copyOf(this.peekBuffer, newSize);
        }
        // Holds the bytes already buffered past the cursor; readFromSource returns the running
        // total, so the loop continues until at least length bytes are there.
        int bytesToRead = this.bufferLength - this.bufferPosition;
        while (bytesToRead < length) {
            bytesToRead = readFromSource(this.peekBuffer, this.bufferPosition, length, bytesToRead, allowEndOfInput);
            // -1 comes back only when nothing was buffered yet and end of input is allowed; the
            // cursor is then left unchanged.
            if (bytesToRead == -1) {
                return false;
            }
            this.bufferLength = this.bufferPosition + bytesToRead;
        }
        // Moving the cursor past the peeked bytes is why readFully copies from bufferPosition
        // minus length.
        this.bufferPosition += length;
        return true;
    }

    public final boolean readFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException, InterruptedException {
        if (!ensureBuffered(length, allowEndOfInput)) {
            return false;
        }
        // Copies without discarding, so the same bytes are still returned by the next consuming
        // call.
        System.arraycopy(this.peekBuffer, this.bufferPosition - length, target, offset, length);
        return true;
    }

    public final int read(byte[] target, int offset, int length) throws IOException, InterruptedException {
        int totalRead = 0;
        if (this.bufferLength != 0) {
            // Serves from the start of the peek buffer, not from the cursor, and may return fewer
            // than length bytes.
            int bytesFromPeek = Math.min(this.bufferLength, length);
            System.arraycopy(this.peekBuffer, 0, target, offset, bytesFromPeek);
            discardPeekBuffer(bytesFromPeek);
            totalRead = bytesFromPeek;
        }
        // The source is consulted only when the peek buffer supplied nothing, so one call never
        // mixes both.
        if (totalRead == 0) {
            totalRead = readFromSource(target, offset, length, 0, true);
        }
        if (totalRead != -1) {
            this.position += totalRead;
        }
        return totalRead;
    }

    /**
     * Reads into target after bytesAlreadyRead and returns the new total; a source end with 0
     * already read and allowEndOfInput gives -1, but with 5 already read it throws EOFException.
     */
    public final int readFromSource(byte[] target, int offset, int length, int bytesAlreadyRead, boolean allowEndOfInput) throws IOException, InterruptedException {
        if (Thread.interrupted()) {
            throw new InterruptedException();
        }
        int bytesRead = this.dataSource.read(target, offset + bytesAlreadyRead, length - bytesAlreadyRead);
        if (bytesRead == -1) {
            if (bytesAlreadyRead == 0 && allowEndOfInput) {
                return -1;
            }
            throw new EOFException();
        }
        return bytesAlreadyRead + bytesRead;
    }

    public final boolean peekFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException, InterruptedException {
        int bytesRead = 0;
        if (this.bufferLength != 0) {
            bytesRead = Math.min(this.bufferLength, length);
            System.arraycopy(this.peekBuffer, 0, target, offset, bytesRead);
            discardPeekBuffer(bytesRead);
        }
        int bytesRemaining = bytesRead;
        // Loops until length is filled; -1 can come only from a first source read when the peek
        // buffer supplied nothing.
        while (bytesRemaining < length && bytesRemaining != -1) {
            bytesRemaining = readFromSource(target, offset, length, bytesRemaining, allowEndOfInput);
        }
        if (bytesRemaining != -1) {
            this.position += bytesRemaining;
        }
        return bytesRemaining != -1;
    }

    public final void skipFully(int length) throws IOException, InterruptedException {
        byte[] buffer;
        int bytesToSkip = Math.min(this.bufferLength, length);
        int bytesSkipped = bytesToSkip;
        discardPeekBuffer(bytesToSkip);
        // Passing false makes a source end partway through a skip throw EOFException instead of
        // returning -1.
        while (bytesSkipped < length && bytesSkipped != -1) {
            buffer = this.scratchBuffer;
            // The negative offset makes every read land at the start of the scratch buffer
            bytesSkipped = readFromSource(buffer, -bytesSkipped, Math.min(length, bytesSkipped + buffer.length), bytesSkipped, false);
        }
        if (bytesSkipped != -1) {
            this.position += bytesSkipped;
        }
    }

    /**
     * Drops the first bytesToDiscard bytes and resets the cursor to 0; with more than 512 KiB
     * spare the array shrinks to the remainder plus 64 KiB, so 1000 bytes left in a 1 MiB buffer
     * gives 66536.
     */
    public final void discardPeekBuffer(int bytesToDiscard) {
        byte[] newBuffer;
        this.bufferLength -= bytesToDiscard;
        this.bufferPosition = 0;
        byte[] currentBuffer = this.peekBuffer;
        if (this.bufferLength < currentBuffer.length - 524288) {
            newBuffer = new byte[this.bufferLength + 65536];
        } else {
            newBuffer = currentBuffer;
        }
        System.arraycopy(currentBuffer, bytesToDiscard, newBuffer, 0, this.bufferLength);
        this.peekBuffer = newBuffer;
    }
}
