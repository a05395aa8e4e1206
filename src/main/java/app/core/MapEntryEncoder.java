/*
 * Encodes a value according to kind: kind 1 writes a Map.Entry's key and value as two named fields
 * into the ValueEncoder passed as context. Every other kind throws EncodingException naming the
 * value's class.
 */
package app.core;

import com.google.firebase.encoders.EncodingException;

import java.io.IOException;
import java.util.Map;

public final class MapEntryEncoder implements TypeEncoder {

    public final int kind;

    public MapEntryEncoder(int kind) {
        this.kind = kind;
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        switch (this.kind) {
            case 0:
            default:
                // A null value here raises NullPointerException from getClass, not
                // EncodingException.
                throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
            case 1:
                Map.Entry entry = (Map.Entry) value;
                ValueEncoder valueEncoder = (ValueEncoder) context;
                valueEncoder.add(MapEntryFields.KEY, entry.getKey());
                valueEncoder.add(MapEntryFields.VALUE, entry.getValue());
                return;
        }
    }
}
