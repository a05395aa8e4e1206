/*
 * Reads bytes one at a time across two array slices as if they formed one stream: first
 * firstLength bytes of firstBuffer from firstOffset, then secondLength bytes of secondBuffer from
 * secondOffset, then -1.
 */
package app.core;

import java.io.InputStream;

public final class TwoBufferInputStream extends InputStream {
    public byte[] firstBuffer;
    public int firstOffset;
    public int firstLength;
    public byte[] secondBuffer;
    public int secondOffset;
    public int secondLength;
    public int position;

    @Override
    public final int read() {
        int position = this.position;
        int firstLength = this.firstLength;
        int value;
        if (position < firstLength) {
            value = this.firstBuffer[this.firstOffset + position];
        } else {
            if (position >= this.secondLength + firstLength) {
                return -1;
            }
            value = this.secondBuffer[this.secondOffset + position - firstLength];
        }
        // Maps signed bytes into 0 to 255, for example -1 becomes 255, so only the end of the
        // stream returns -1.
        if (value < 0) {
            value += 256;
        }
        this.position = position + 1;
        return value;
    }
}
