/*
 * Contract for producing bytes from a slice of an array given by offset and length.
 */
package app.core;

public interface ByteTransform {
    byte[] transform(byte[] data, int offset, int length);
}
