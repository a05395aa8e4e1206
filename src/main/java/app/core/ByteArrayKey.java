/*
 * Key made of a byte array plus version, offset and length, comparable by value so it can serve in
 * hash-based collections.
 */
package app.core;

import java.util.Arrays;

public final class ByteArrayKey {
    public final int version;
    public final byte[] data;
    public final int offset;
    public final int length;

    public ByteArrayKey(int version, int offset, int length, byte[] data) {
        this.version = version;
        this.data = data;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ByteArrayKey.class != obj.getClass()) {
            return false;
        }
        ByteArrayKey byteArrayKey = (ByteArrayKey) obj;
        // Arrays are compared by content over their full length, not just the offset..length
        // range. Distinct array instances with equal bytes give equal keys.
        return this.version == byteArrayKey.version && this.offset == byteArrayKey.offset && this.length == byteArrayKey.length && Arrays.equals(this.data, byteArrayKey.data);
    }

    @Override
    public final int hashCode() {
        // Hash folds the same four values that equals compares, keeping the two consistent.
        return ((Arrays.hashCode(this.data) + (this.version * 31)) * 31 + this.offset) * 31 + this.length;
    }
}
