/*
 * Serializes JSON element values by dispatching on their concrete kind to the object, array or
 * primitive serializer. It deserializes by asking the decoder, viewed through
 * TextViewStyler.asJsonDecoder, for a whole element. One shared INSTANCE and one static
 * descriptor, named after kotlinx's JsonElement, serve every call.
 */
package app.core;

import kotlin.NoWhenBranchMatchedException;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class JsonElementSerializer implements KSerializer {
    public static final JsonElementSerializer INSTANCE = new JsonElementSerializer();
    public static final BuiltSerialDescriptor descriptor = BuildersKt.buildSerialDescriptor("kotlinx.serialization.json.JsonElement", SerialKindHolder.INSTANCE, new SerialDescriptor[0], new DispatchLambda2(2));

    @Override
    public final Object deserialize(Decoder decoder) {
        return TextViewStyler.asJsonDecoder(decoder).decodeJsonElement();
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object jsonElement) {
        JsonElementValue jsonElement2 = (JsonElementValue) jsonElement;
        Checks.checkParameterIsNotNull(jsonElement2, "value");
        // The encoder must pass TextViewStyler.verifyJsonEncoder before any dispatch takes place.
        TextViewStyler.verifyJsonEncoder(encoder);
        if (jsonElement2 instanceof JsonObjectValue) {
            encoder.p(JsonObjectSerializer.INSTANCE, jsonElement2);
        } else if (jsonElement2 instanceof JsonArrayValue) {
            encoder.p(JsonArraySerializer.INSTANCE, jsonElement2);
        } else if (jsonElement2 instanceof JsonPrimitiveValue) {
            encoder.p(SerializerHolder.INSTANCE, jsonElement2);
        } else {
            // Any JsonElementValue that is not an object, array or primitive raises
            // NoWhenBranchMatchedException instead of being encoded.
            throw new NoWhenBranchMatchedException();
        }
    }
}
