/*
 * Serializes single bytes for kotlinx.serialization: decoding reads one byte and boxes it,
 * encoding narrows any Number to a byte, and one shared primitive descriptor describes the kind to
 * formats.
 */
package app.core;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class ByteSerializer implements KSerializer {
    public static final ByteSerializer instance = new ByteSerializer();
    public static final PrimitiveDescriptor descriptor = new PrimitiveDescriptor(
        "kotlin.Byte", PrimitiveKinds.BYTE
    );

    @Override
    public Object deserialize(Decoder decoder) {
        return Byte.valueOf(decoder.decodeByte());
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        // Any Number is accepted and narrowed with byteValue, so values outside -128..127 wrap; an
        // Integer 300 is encoded as 44.
        encoder.encodeByte(((Number) value).byteValue());
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
