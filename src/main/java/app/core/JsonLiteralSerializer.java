/*
 * Serializes JSON literal values held as EscapableText. Decoding reads a whole JSON element and
 * accepts only literals. Encoding writes escaped text as a string. Unescaped text is written as
 * the first type it parses as, tried in the order long, unsigned long, double, boolean, with a
 * plain string as the last resort.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class JsonLiteralSerializer implements KSerializer {
    public static final PrimitiveDescriptor descriptor = DescriptorFactory.primitive("kotlinx.serialization.json.JsonLiteral", PrimitiveKinds.LITERAL);
    public static final JsonLiteralSerializer INSTANCE = new JsonLiteralSerializer();

    public JsonLiteralSerializer() {
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        // The decoder must be a JSON decoder. Any non-literal element, such as an object or array,
        // raises a decoding error at offset -1 that names the element's actual class.
        JsonElement element = JsonCodecs.asJsonDecoder(decoder).decodeJsonElement();
        if (element instanceof EscapableText) {
            return (EscapableText) element;
        }
        throw JsonErrors.decodingError(-1, "Unexpected JSON element, expected JsonLiteral, had " + KotlinClasses.of(element.getClass()), element.toString());
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        Double parsedDouble;
        Boolean booleanValue;
        EscapableText escapableText = (EscapableText) obj;
        Intrinsics.checkNotNullParameter(escapableText, "value");
        String body = escapableText.body;
        JsonCodecs.asJsonEncoder(encoder);
        if (escapableText.escaped) {
            encoder.encodeString(body);
            return;
        }
        // Unquoted content is written with the narrowest type it parses as.
        Number asLong = Regex.toLongOrNull(body);
        if (asLong != null) {
            encoder.encodeLong(asLong.longValue());
            return;
        }
        // A body that fails the long parse but gives an unsigned value is written through the
        // inline ULONG encoder, using the value's stored long bits.
        UnsignedLong unsigned = BundleUtils.toULongOrNull(body);
        if (unsigned != null) {
            long unsignedValue = unsigned.value;
            encoder.encodeInline(UnsignedDescriptors.ULONG).encodeLong(unsignedValue);
            return;
        }
        // A NumberFormatException is caught so that text passing isParsableDouble but rejected by
        // parseDouble still reaches the boolean and string cases.
        try {
            if (NumberFormats.isParsableDouble(body)) {
                parsedDouble = Double.valueOf(Double.parseDouble(body));
            } else {
                parsedDouble = null;
            }
        } catch (NumberFormatException unused) {
            parsedDouble = null;
        }
        if (parsedDouble != null) {
            encoder.encodeDouble(parsedDouble.doubleValue());
            return;
        }
        // Only the exact lowercase "true" and "false" become booleans. For example, "TRUE" or
        // "abc" is written as a string.
        if (body.equals("true")) {
            booleanValue = Boolean.TRUE;
        } else if (body.equals("false")) {
            booleanValue = Boolean.FALSE;
        } else {
            booleanValue = null;
        }
        if (booleanValue != null) {
            encoder.encodeBoolean(booleanValue);
        } else {
            encoder.encodeString(body);
        }
    }
}
