package app.core;

/**
 * Represents Byte value
 */
public final class ByteValue extends ByteEncoder {
    public ByteValue(byte num) {
        super(num);
    }
}
