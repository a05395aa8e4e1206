/*
 * Passes a 25-byte copy to the superclass, zero-padded when the input is shorter, while getBytes
 * returns the full original array.
 */
package app.core;

import java.util.Arrays;

public final class ByteArrayHeader extends ByteSequence {
    public final byte[] bytes; 

    public ByteArrayHeader(byte[] array) {
        super(Arrays.copyOfRange(array, 0, 25));
        this.bytes = array;
    }
    @Override
    public final byte[] getBytes() { return this.bytes; }

}
