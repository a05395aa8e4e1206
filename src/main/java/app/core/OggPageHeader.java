/*
 * Parses one Ogg page header from a StreamBufferReader into public fields, reusing a scratch
 * buffer and lace table across calls. readPageHeader resets every field, reads the 27-byte fixed
 * header, then reads the segment table and sums its lace values into payloadSize. With eof set, a
 * short or malformed header returns false instead of throwing.
 */
package app.core;

import androidx.media2.exoplayer.external.ParserException;

import java.io.EOFException;
import java.io.IOException;

public final class OggPageHeader {
    public long granulePosition;
    public int headerSize;
    public int headerType;
    /**
     * Sized 255 because the segment count is read as one unsigned byte.
     */
    public final int[] laceValues = new int[255];
    public final ScratchBuffer scratch = new ScratchBuffer(255);
    public int segmentCount;
    public int payloadSize;

    public final boolean readPageHeader(final StreamBufferReader input, final boolean eof) throws IOException, InterruptedException {
        this.scratch.reset();
        this.headerType = 0;
        this.granulePosition = 0L;
        this.segmentCount = 0;
        this.headerSize = 0;
        this.payloadSize = 0;
        // When the stream length is known (not -1), at least 27 bytes must remain past position
        // plus bufferPosition before anything is read.
        if ((input.streamLength == -1L || input.streamLength - (input.position + input.bufferPosition) >= 27L) && input.readFully(this.scratch.data, 0, 27, true)) {
            if (this.scratch.readUnsignedInt() == 1332176723L) {
                // The version byte must be 0; any other revision fails.
                if (this.scratch.readUnsignedByte() == 0) {
                    this.headerType = this.scratch.readUnsignedByte();
                    // granule position: 8 bytes, little-endian
                    final byte[] data = this.scratch.data;
                    final int start = this.scratch.position;
                    long granule = 0L;
                    for (int k = 0; k < 8; ++k) {
                        granule |= (data[start + k] & 0xffL) << (8 * k);
                    }
                    // The position is advanced by hand because the 8 bytes were read straight from
                    // the array, not through the buffer's read methods.
                    this.scratch.position = start + 8;
                    this.granulePosition = granule;
                    // Skips the three 4-byte fields that the Ogg page layout defines as stream
                    // serial number, page sequence number and checksum, giving 4 + 1 + 1 + 8 + 12
                    // + 1 = 27 bytes in total.
                    this.scratch.readInt();
                    this.scratch.readInt();
                    this.scratch.readInt();
                    this.segmentCount = this.scratch.readUnsignedByte();
                    // For example, 3 segments give a 30-byte header.
                    this.headerSize = this.segmentCount + 27;
                    // The reset lets the segment table be read from the start of the same scratch
                    // space.
                    this.scratch.reset();
                    input.readFully(this.scratch.data, 0, this.segmentCount, false);
                    for (int i = 0; i < this.segmentCount; ++i) {
                        final int n = this.scratch.readUnsignedByte();
                        this.laceValues[i] = n;
                        // For example, lace values 255, 255, 10 give a payload of 520 bytes.
                        this.payloadSize += n;
                    }
                    return true;
                }
                if (!eof) {
                    throw new ParserException("unsupported bit stream revision");
                }
            } else if (!eof) {
                throw new ParserException("expected OggS capture pattern at begin of page");
            }
        }
        else if (!eof) {
            throw new EOFException();
        }
        return false;
    }
}
