/*
 * Reads an 8-byte header into the scratch buffer from position 0, then takes a 32-bit int size and
 * an unsigned read of the next four bytes as the long offset, so offsets above 2147483647 stay
 * positive.
 */
package app.core;

import java.io.IOException;

public final class ChunkHeader {

    public final int size;
    public final long offset;

    public ChunkHeader(int size, long offset) {
        this.size = size;
        this.offset = offset;
    }

    public static ChunkHeader parseHeader(StreamBufferReader reader, ParsableBuffer scratch)
            throws IOException, InterruptedException {
        reader.readFully(scratch.data, 0, 8, false);
        scratch.setPosition(0);
        int size = scratch.readInt();
        long offset = scratch.readUnsignedInt();
        return new ChunkHeader(size, offset);
    }
}
