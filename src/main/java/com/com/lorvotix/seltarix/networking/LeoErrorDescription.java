/*
 * Models one error entry with a required code, plus a message and field that must be present but
 * may be null, along with its kotlinx.serialization serializer. Decoding runs through
 * $serializer.deserialize, which records each element it reads in a bit mask and hands the mask to
 * the constructor, where a missing element raises a missing-field error. Encoding writes all three
 * elements in descriptor order: code, message, field. The Companion exposes the single shared
 * serializer instance.
 */
package com.com.lorvotix.seltarix.networking;

import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import app.core.Checks;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import app.core.StringUtils;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.StringSerializer;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

@Serializable
@Instrumented
public final class LeoErrorDescription {

    @NotNull
    public static final Companion Companion = new Companion();

    /**
     * Expected to be non-null, since hashCode calls code.hashCode() without a null check.
     */
    public final String code;

    /**
     * May hold null even though the element is required; it sits at index 2 of the descriptor,
     * after message, although it is declared before it here.
     */
    public final String field;

    /**
     * Index 1 in the descriptor; the element must appear, but its value may be null.
     */
    public final String message;
    @Instrumented
    public static final class $serializer implements GeneratedSerializer {

        @NotNull
        public static final $serializer INSTANCE;

        @NotNull
        private static final SerialDescriptor descriptor;

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            // The 3 is the element count. The addElement calls below fix the indices 0 code, 1
            // message and 2 field, and deserialize, serialize and childSerializers hard-code those
            // indices, so reordering these lines would mismatch them.
            PluginGeneratedSerialDescriptor classSerialDescriptor = new PluginGeneratedSerialDescriptor("com.com.lorvotix.seltarix.networking.LeoErrorDescription", serializer, 3);
            // false marks the element as not optional, so the descriptor reports all three
            // elements as required.
            classSerialDescriptor.addElement("code", false);
            classSerialDescriptor.addElement("message", false);
            classSerialDescriptor.addElement("field", false);
            descriptor = classSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        @NotNull
        public KSerializer[] typeParametersSerializers() {
            // The class has no type parameters, so the shared empty array is returned.
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        @NotNull
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        @NotNull
        public final LeoErrorDescription deserialize(@NotNull Decoder decoder) {
            Checks.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder decoderBeginStructure = decoder.beginStructure(serialDescriptor);
            String code = null;
            int readMore = 1;
            // one bit per element that was read
            int seenMask = 0;
            String field = null;
            String message = null;
            // Reads element indices until the decoder returns -1, which marks the end of the
            // structure. Indices may arrive in any order, and a repeated one replaces the earlier
            // value.
            while (readMore != 0) {
                int index = decoderBeginStructure.decodeElementIndex(serialDescriptor);
                if (index != -1) {
                    if (index != 0) {
                        if (index != 1) {
                            if (index != 2) {
                                // An index outside 0..2 maps to no known element, so decoding
                                // fails instead of skipping it.
                                throw new UnknownFieldException(index);
                            }
                            field = decoderBeginStructure.decodeNullableSerializableElement(serialDescriptor, 2, StringSerializer.INSTANCE, field);
                            // Bit values are code 1, message 2 and field 4; all three together
                            // give 7.
                            seenMask |= 4;
                        } else {
                            message = decoderBeginStructure.decodeNullableSerializableElement(serialDescriptor, 1, StringSerializer.INSTANCE, message);
                            seenMask |= 2;
                        }
                    } else {
                        code = decoderBeginStructure.decodeStringElement(serialDescriptor, 0);
                        seenMask |= 1;
                    }
                } else {
                    readMore = 0;
                }
            }
            // The structure is closed before the constructor validates the mask.
            decoderBeginStructure.endStructure(serialDescriptor);
            // Example: input holding only code and message gives mask 1|2 = 3; 3 & 7 is 3, not 7,
            // so the constructor throws a missing-field error for field.
            return new LeoErrorDescription(code, message, field, seenMask);
        }

        public final void serialize(@NotNull Encoder encoder, @NotNull LeoErrorDescription value) {
            Checks.checkNotNullParameter(encoder, "encoder");
            Checks.checkNotNullParameter(value, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeEncoder encoderBeginStructure = encoder.beginStructure(serialDescriptor);
            CompositeEncoder streamingEncoder = encoderBeginStructure;
            streamingEncoder.encodeStringElement(serialDescriptor, 0, value.code);
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // Message and field are always written, even when null, because they are required
            // elements; LeoErrorResponse, by contrast, can skip a null optional message.
            streamingEncoder.encodeNullableSerializableElement(serialDescriptor, 1, stringSerializer, value.message);
            streamingEncoder.encodeNullableSerializableElement(serialDescriptor, 2, stringSerializer, value.field);
            encoderBeginStructure.endStructure(serialDescriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            // Bridge for the untyped GeneratedSerializer interface; a value of any other type
            // fails the cast with ClassCastException.
            serialize(encoder, (LeoErrorDescription) value);
        }

        @Override
        @NotNull
        public final KSerializer[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // The order matches the descriptor indices: a non-null string for code, then nullable
            // strings for message and field.
            return new KSerializer[]{stringSerializer, Checks.nullable(stringSerializer), Checks.nullable(stringSerializer)};
        }
    }

    @Instrumented
    public static final class Companion {
        @NotNull
        public final KSerializer serializer() {
            // Returns the one static instance instead of building a serializer per call.
            return $serializer.INSTANCE;
        }
    }

    /**
     * Takes the decoder's seen mask as the last argument; the order of the three strings follows
     * the descriptor, not the field declarations.
     */
    public LeoErrorDescription(String code, String message, String field, int seenMask) {
        // all three elements are required
        if (7 != (seenMask & 7)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 7, $serializer.INSTANCE.getDescriptor());
            // throwMissingFieldException always throws; the throw null only marks this path as not
            // continuing.
            throw null;
        }
        this.code = code;
        this.message = message;
        this.field = field;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LeoErrorDescription)) {
            return false;
        }
        LeoErrorDescription leoErrorDescription = (LeoErrorDescription) other;
        // All three values are compared with a null-tolerant equality, matching the nulls that
        // hashCode allows for message and field.
        if (!Checks.areEqual(this.code, leoErrorDescription.code) || !Checks.areEqual(this.message, leoErrorDescription.message) || !Checks.areEqual(this.field, leoErrorDescription.field)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: code "A" (hash 65) with message and field null gives 65*31 = 2015, then
        // (2015+0)*31 = 62465, then 62465+0 = 62465.
        int result = this.code.hashCode() * 31;
        String message = this.message;
        int withMessage = (result + (message == null ? 0 : message.hashCode())) * 31;
        String field = this.field;
        return withMessage + (field != null ? field.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Values print in descriptor order, code, message, field, not in declaration order.
        return StringUtils.concat(StringUtils.concat("LeoErrorDescription(code=", code, ", message=", message, ", field="), this.field, ")");
    }
}
