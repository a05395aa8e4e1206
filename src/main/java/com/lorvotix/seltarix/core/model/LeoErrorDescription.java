/*
 * Holds one error entry with a required code and message and a nullable field, and converts it to
 * and from a structured format. The nested serializer describes three elements in the fixed order
 * code, message, field. Its deserialize reads them either in that order or by index, records which
 * ones arrived in a bitmask, and hands the mask to the first constructor, which rejects any
 * element that never arrived. serialize writes the same three indices in order, and the companion
 * returns the single shared serializer instance.
 */
package com.lorvotix.seltarix.core.model;

import lib.Checks;
import lib.ConstructorMarker;
import lib.MissingElementException;
import lib.ModelDescriptor;
import lib.ModelSerializer;
import lib.NullableElementSerializer;
import lib.SerialModel;
import lib.SerializationMarker;
import lib.SerializerSupport;
import lib.StringElementSerializer;
import lib.StructureDecoder;
import lib.StructureEncoder;
import lib.UnknownElementException;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SerialModel
public final class LeoErrorDescription {
    @NotNull
    public static final Companion Companion = new Companion(null);
    @NotNull
    public final String code;
    @Nullable
    public final String field;
    @NotNull
    public final String message;

    // Bit n of seen is set when element n was present in the decoded input.
    public LeoErrorDescription(int seen, @Nullable String code, @Nullable String message, @Nullable String field, @Nullable SerializationMarker marker) {
        // Checks run in element order, so when several elements are missing the exception names
        // the first: with seen = 2 (only message present), it reports code.
        if ((seen & 1) == 0) {
            throw new MissingElementException("code");
        }
        this.code = code;
        if ((seen & 2) == 0) {
            throw new MissingElementException("message");
        }
        this.message = message;
        if ((seen & 4) == 0) {
            throw new MissingElementException("field");
        }
        this.field = field;
    }

    @NotNull
    public final String getCode() {
        return this.code;
    }

    @Nullable
    public final String getField() {
        return this.field;
    }

    @NotNull
    public final String getMessage() {
        return this.message;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(@NotNull ConstructorMarker marker) {
            this();
        }

        @NotNull
        public final KSerializer<LeoErrorDescription> serializer() {
            return $serializer.INSTANCE;
        }
    }

    public static final class $serializer implements ModelSerializer<LeoErrorDescription> {

        @NotNull
        public static final $serializer INSTANCE = new $serializer();

        @NotNull
        public static final SerialDescriptor descriptor;

        @Override
        @NotNull
        public KSerializer<?>[] childSerializers() {
            StringElementSerializer stringSerializer = StringElementSerializer.INSTANCE;
            // One entry per element index: two plain strings for code and message, then a
            // null-accepting string for field, matching the descriptor order.
            return new KSerializer[]{stringSerializer, stringSerializer, new NullableElementSerializer(stringSerializer)};
        }

        @Override
        @NotNull
        public LeoErrorDescription deserialize(@NotNull Decoder decoder) {
            Checks.notNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            StructureDecoder reader = decoder.a(serialDescriptor);
            String code = null;
            String message;
            Object field;
            int seen;
            // When the format guarantees elements in descriptor order, all three are read by fixed
            // index and seen is set to 7 (bits 1, 2 and 4) without checking presence.
            if (reader.decodesSequentially()) {
                code = reader.decodeString(serialDescriptor, 0);
                message = reader.decodeString(serialDescriptor, 1);
                field = reader.decodeNullable(serialDescriptor, 2, StringElementSerializer.INSTANCE, null);
                seen = 7;
            } else {
                message = null;
                field = null;
                seen = 0;
                boolean reading = true;
                while (reading) {
                    // -1 marks the end of the structure
                    int index = reader.decodeIndex(serialDescriptor);
                    // Keys may arrive in any order; each branch stores its value and ORs in its
                    // bit, so a repeated key overwrites the earlier value and leaves the mask
                    // unchanged.
                    if (index != -1) {
                        if (index == 0) {
                            code = reader.decodeString(serialDescriptor, 0);
                            seen |= 1;
                        } else if (index == 1) {
                            message = reader.decodeString(serialDescriptor, 1);
                            seen |= 2;
                        } else {
                            // Any index other than 0, 1 or 2 is rejected rather than skipped.
                            if (index != 2) {
                                throw new UnknownElementException(index);
                            }
                            // The value read so far is passed in, which is null on the first
                            // occurrence.
                            field = reader.decodeNullable(serialDescriptor, 2, StringElementSerializer.INSTANCE, field);
                            seen |= 4;
                        }
                    } else {
                        reading = false;
                    }
                }
            }
            // The structure is closed before the object is built, so a MissingElementException
            // from the constructor comes only after the input has been fully read.
            reader.endStructure(serialDescriptor);
            // For input holding only code and message, seen is 3 here and the constructor throws
            // for field.
            return new LeoErrorDescription(seen, code, message, (String) field, null);
        }

        @Override
        @NotNull
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(@NotNull Encoder encoder, @NotNull LeoErrorDescription value) {
            Checks.notNullParameter(encoder, "encoder");
            Checks.notNullParameter(value, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            StructureEncoder writer = encoder.a(serialDescriptor);
            // Writes all three elements every time, including a null field, so the output always
            // contains each element the decoder requires.
            writer.encodeString(serialDescriptor, 0, value.getCode());
            writer.encodeString(serialDescriptor, 1, value.getMessage());
            writer.encodeNullable(serialDescriptor, 2, StringElementSerializer.INSTANCE, value.getField());
            writer.endStructure(serialDescriptor);
        }

        private $serializer() {
        }

        static {
            // Three elements, none optional; the names and their order define indices 0 to 2,
            // which both deserialize and serialize use.
            ModelDescriptor descriptor2 = new ModelDescriptor("com.lorvotix.seltarix.core.model.LeoErrorDescription", INSTANCE, 3);
            descriptor2.addElement("code", false);
            descriptor2.addElement("message", false);
            descriptor2.addElement("field", false);
            descriptor = descriptor2;
        }

        @Override
        @NotNull
        public KSerializer<?>[] typeParametersSerializers() {
            return SerializerSupport.noTypeParameters(this);
        }
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LeoErrorDescription)) {
            return false;
        }
        LeoErrorDescription leoErrorDescription = (LeoErrorDescription) obj;
        // Compares all three fields with a null-tolerant check, so two entries without a field are
        // equal when their code and message match.
        if (!Checks.equal(this.code, leoErrorDescription.code) || !Checks.equal(this.message, leoErrorDescription.message) || !Checks.equal(this.field, leoErrorDescription.field)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the hashes with multiplier 31 in the order code, message, field, and a null
        // field counts as 0; with field null the result is (h(code)*31 + h(message))*31. It uses
        // the same three fields as equals.
        int hash = ((this.code.hashCode() * 31) + this.message.hashCode()) * 31;
        String str = this.field;
        return hash + (str == null ? 0 : str.hashCode());
    }

    @Override
    @NotNull
    public String toString() {
        return "LeoErrorDescription(code=" + this.code + ", message=" + this.message + ", field=" + this.field + ")";
    }
}
