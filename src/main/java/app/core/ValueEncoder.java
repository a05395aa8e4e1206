/*
 * Fluent encoder interface that writes typed values under a field descriptor. Each method returns
 * an encoder so calls can be chained, and any write may throw IOException.
 */
package app.core;

import java.io.IOException;

public interface ValueEncoder {

    ValueEncoder encodeBoolean(EncodedField
                                       fieldDescriptor, boolean value) throws IOException;

    ValueEncoder encodeDouble(EncodedField fieldDescriptor, double value) throws IOException;

    ValueEncoder encodeInt(EncodedField fieldDescriptor, int value) throws IOException;

    ValueEncoder encodeLong(EncodedField fieldDescriptor, long value) throws IOException;

    ValueEncoder encodeObject(EncodedField fieldDescriptor, Object obj) throws IOException;
}
