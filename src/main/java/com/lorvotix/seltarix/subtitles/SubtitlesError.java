/*
 * Describes one subtitle error as three nullable strings (code, message and field) with
 * kotlinx.serialization support. Its serializer is the element type of SubtitleHistoryData's
 * errors list, so every entry in that list is decoded here. Decoding collects the three elements
 * in any order with a three-bit mask. The constructor rejects a record missing any key but accepts
 * a key whose value is null. Unlike the other subtitle types, the constructor takes the mask as
 * its last argument.
 */
package com.lorvotix.seltarix.subtitles;

import app.core.Checks;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.encoding.CompositeDecoder;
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
public final class SubtitlesError {
    @NotNull
    public static final Companion Companion = new Companion();

    public final String code;

    public final String message;

    public final String field;

    /**
     * Mask bits are 1 for code, 2 for message and 4 for field, and only the low three bits count.
     * Input with code and message but no field gives 3, which fails and throws
     * MissingFieldException.
     */
    public SubtitlesError(String code, String message, String field, int seen) {
        // All three elements are required
        if (7 != (seen & 7)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 7, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.code = code;
        this.message = message;
        this.field = field;
    }

    @Instrumented
    public static final class Companion {

        @NotNull
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    @Override
    public final int hashCode() {
        // A null field hashes as 0 before the fold by 31; fields hashing to 5, null and 7 give
        // (5*31+0)*31+7 = 4812.
        int result = (this.code == null ? 0 : this.code.hashCode()) * 31;
        result = (result + (this.message == null ? 0 : this.message.hashCode())) * 31;
        return result + (this.field != null ? this.field.hashCode() : 0);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SubtitlesError)) {
            return false;
        }
        SubtitlesError subtitlesError = (SubtitlesError) obj;
        // Compares the same three fields hashCode uses, in the same order.
        return Checks.areEqual(this.code, subtitlesError.code) && Checks.areEqual(this.message, subtitlesError.message) && Checks.areEqual(this.field, subtitlesError.field);
    }

    @Override
    public final String toString() {
        return new StringBuilder("SubtitlesError(code=").append(this.code).append(", message=").append(this.message).append(", field=").append(this.field).append(")").toString();
    }

    @Instrumented
    public static final class $serializer implements GeneratedSerializer {
        @NotNull
        public static final $serializer INSTANCE;
        @NotNull
        private static final SerialDescriptor descriptor;

        @Override
        @NotNull
        public final KSerializer[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // All three entries are nullable, matching the nullable element calls in deserialize
            // and serialize. No lazy serializers array is kept because every element needs only
            // StringSerializer.
            return new KSerializer[]{Checks.nullable(stringSerializer), Checks.nullable(stringSerializer), Checks.nullable(stringSerializer)};
        }

        @Override
        @NotNull
        public KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        private $serializer() {
        }

        static {
            // INSTANCE comes first because the descriptor constructor takes the serializer; the
            // count 3 must equal the addElement calls.
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            PluginGeneratedSerialDescriptor classSerialDescriptor = new PluginGeneratedSerialDescriptor("com.lorvotix.seltarix.subtitles.SubtitlesError", serializer, 3);
            // Each element is non-optional, which is why a key holding null is accepted but a
            // missing key is not.
            classSerialDescriptor.addElement("code", false);
            classSerialDescriptor.addElement("message", false);
            classSerialDescriptor.addElement("field", false);
            descriptor = classSerialDescriptor;
        }

        @Override
        @NotNull
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        @NotNull
        public final SubtitlesError deserialize(@NotNull Decoder decoder) {
            Checks.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(serialDescriptor);
            String code = null;
            String message = null;
            String field = null;
            int seen = 0;
            boolean reading = true;
            // Loops until decodeElementIndex returns -1; a repeated key overwrites the previous
            // value and keeps its bit set.
            while (reading) {
                int index = input.decodeElementIndex(serialDescriptor);
                if (index == -1) {
                    reading = false;
                } else if (index == 0) {
                    code = input.decodeNullableSerializableElement(serialDescriptor, 0, StringSerializer.INSTANCE, code);
                    seen |= 1;
                } else if (index == 1) {
                    message = input.decodeNullableSerializableElement(serialDescriptor, 1, StringSerializer.INSTANCE, message);
                    seen |= 2;
                } else if (index == 2) {
                    field = input.decodeNullableSerializableElement(serialDescriptor, 2, StringSerializer.INSTANCE, field);
                    seen |= 4;
                } else {
                    // Any index above 2 is undeclared by the descriptor.
                    throw new UnknownFieldException(index);
                }
            }
            input.endStructure(serialDescriptor);
            // The mask goes last here, matching this class's constructor signature.
            return new SubtitlesError(code, message, field, seen);
        }

        @Override
        public void serialize(Encoder encoder, Object obj) {
            serialize(encoder, (SubtitlesError) obj);
        }

        /**
         * Writes code, message and field in index order, each possibly null, between
         * beginStructure and endStructure.
         */
        public final void serialize(@NotNull Encoder encoder, @NotNull SubtitlesError value) {
            Checks.checkNotNullParameter(encoder, "encoder");
            Checks.checkNotNullParameter(value, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(serialDescriptor);
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            output.encodeNullableSerializableElement(serialDescriptor, 0, stringSerializer, value.code);
            output.encodeNullableSerializableElement(serialDescriptor, 1, stringSerializer, value.message);
            output.encodeNullableSerializableElement(serialDescriptor, 2, stringSerializer, value.field);
            output.endStructure(serialDescriptor);
        }
    }
}
