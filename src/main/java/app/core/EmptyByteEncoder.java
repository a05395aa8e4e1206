/*
 * ByteEncoder whose toBytes always returns a new empty array, whatever byte the constructor
 * receives.
 */
package app.core;

public final class EmptyByteEncoder extends ByteEncoder {
    public EmptyByteEncoder(byte b) {
        super(b);
    }

    @Override
    public final byte[] toBytes() {
        return new byte[0];
    }
}
