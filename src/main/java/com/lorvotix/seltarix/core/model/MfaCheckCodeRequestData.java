/*
 * Holds the four values sent to check a multi-factor code: the code, an id, the chosen method and
 * a request id, and converts them to and from a structured format. It can be built directly from
 * four values or by the nested serializer. The serializer's deserialize reads the four elements in
 * order or by index, records arrivals in a bitmask and passes the mask to the first constructor,
 * which throws for any element not seen. The method element goes through an enum serializer built
 * from every MfaMethod constant, and the other three are plain strings. The companion returns the
 * single serializer instance.
 */
package com.lorvotix.seltarix.core.model;

import lib.Checks;
import lib.ConstructorMarker;
import lib.EnumElementSerializer;
import lib.MfaMethod;
import lib.MissingElementException;
import lib.ModelDescriptor;
import lib.ModelSerializer;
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
public final class MfaCheckCodeRequestData {
    @NotNull
    public static final Companion Companion = new Companion(null);
    @NotNull
    public final String code;
    @NotNull
    public final String id;

    @NotNull
    public final MfaMethod method;

    @NotNull
    public final String requestId;

    // Bit n of seen is set when element n was present in the decoded input.
    public MfaCheckCodeRequestData(int seen, @Nullable String code, @Nullable String id, @Nullable MfaMethod method, @Nullable String requestId, @Nullable SerializationMarker marker) {
        // Checks run in index order, so the first missing element is reported: with seen = 13
        // (binary 1101, id absent) the code check passes and the id check throws.
        if ((seen & 1) == 0) {
            throw new MissingElementException("code");
        }
        this.code = code;
        if ((seen & 2) == 0) {
            throw new MissingElementException("id");
        }
        this.id = id;
        if ((seen & 4) == 0) {
            throw new MissingElementException("method");
        }
        this.method = method;
        if ((seen & 8) == 0) {
            throw new MissingElementException("requestId");
        }
        this.requestId = requestId;
    }

    /**
     * Constructor for building a request directly; unlike the decoding constructor it takes no
     * presence mask, and each argument goes through Checks.notNullParameter before any field is
     * assigned.
     */
    public MfaCheckCodeRequestData(@NotNull String code, @NotNull String id, @NotNull MfaMethod method, @NotNull String requestId) {
        Checks.notNullParameter(code, "code");
        Checks.notNullParameter(id, "id");
        Checks.notNullParameter(method, "method");
        Checks.notNullParameter(requestId, "requestId");
        this.code = code;
        this.id = id;
        this.method = method;
        this.requestId = requestId;
    }

    @NotNull
    public final String getCode() {
        return this.code;
    }

    @NotNull
    public final String getId() {
        return this.id;
    }

    @NotNull
    public final MfaMethod getMethod() {
        return this.method;
    }

    @NotNull
    public final String getRequestId() {
        return this.requestId;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(@NotNull ConstructorMarker marker) {
            this();
        }

        @NotNull
        public final KSerializer<MfaCheckCodeRequestData> serializer() {
            return $serializer.INSTANCE;
        }
    }

    public static final class $serializer implements ModelSerializer<MfaCheckCodeRequestData> {

        @NotNull
        public static final $serializer INSTANCE = new $serializer();

        @NotNull
        public static final SerialDescriptor descriptor;

        @Override
        @NotNull
        public KSerializer<?>[] childSerializers() {
            StringElementSerializer stringSerializer = StringElementSerializer.INSTANCE;
            // Index 2 uses an enum serializer named by the given string and built from all
            // MfaMethod constants, and the other three indices are plain strings.
            return new KSerializer[]{stringSerializer, stringSerializer, new EnumElementSerializer("com.lorvotix.seltarix.core.model.enums.MFA", MfaMethod.values()), stringSerializer};
        }

        @Override
        @NotNull
        public MfaCheckCodeRequestData deserialize(@NotNull Decoder decoder) {
            Checks.notNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            StructureDecoder reader = decoder.a(serialDescriptor);
            String code = null;
            String id;
            Object method;
            String requestId;
            int seen;
            // In-order formats give all four elements, so each is read by fixed index and seen is
            // set to 15, with all four bits set.
            if (reader.decodesSequentially()) {
                code = reader.decodeString(serialDescriptor, 0);
                id = reader.decodeString(serialDescriptor, 1);
                // A new enum serializer is created for each decode of this element, in the same
                // way as in childSerializers and serialize.
                method = reader.decodeValue(serialDescriptor, 2, new EnumElementSerializer("com.lorvotix.seltarix.core.model.enums.MFA", MfaMethod.values()), null);
                requestId = reader.decodeString(serialDescriptor, 3);
                seen = 15;
            } else {
                id = null;
                method = null;
                requestId = null;
                seen = 0;
                boolean reading = true;
                while (reading) {
                    // -1 marks the end of the structure
                    int index = reader.decodeIndex(serialDescriptor);
                    // Each key stores its value and ORs in its bit, so a repeated key overwrites
                    // the earlier value and leaves the mask unchanged.
                    if (index == -1) {
                        reading = false;
                    } else if (index == 0) {
                        code = reader.decodeString(serialDescriptor, 0);
                        seen |= 1;
                    } else if (index == 1) {
                        id = reader.decodeString(serialDescriptor, 1);
                        seen |= 2;
                    } else if (index == 2) {
                        // The method decoded so far is passed in (null the first time), and the
                        // result is held as Object until the cast at construction.
                        method = reader.decodeValue(serialDescriptor, 2, new EnumElementSerializer("com.lorvotix.seltarix.core.model.enums.MFA", MfaMethod.values()), method);
                        seen |= 4;
                    } else {
                        // Indices above 3 raise UnknownElementException rather than being skipped.
                        if (index != 3) {
                            throw new UnknownElementException(index);
                        }
                        requestId = reader.decodeString(serialDescriptor, 3);
                        seen |= 8;
                    }
                }
            }
            // The structure is closed before construction, so a missing element is reported only
            // after all input has been read.
            reader.endStructure(serialDescriptor);
            return new MfaCheckCodeRequestData(seen, code, id, (MfaMethod) method, requestId, null);
        }

        @Override
        @NotNull
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(@NotNull Encoder encoder, @NotNull MfaCheckCodeRequestData value) {
            Checks.notNullParameter(encoder, "encoder");
            Checks.notNullParameter(value, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            StructureEncoder writer = encoder.a(serialDescriptor);
            // Writes all four elements every time in index order, so the output always holds each
            // element the decoder requires.
            writer.encodeString(serialDescriptor, 0, value.getCode());
            writer.encodeString(serialDescriptor, 1, value.getId());
            // The method is written through the same kind of enum serializer used for reading, so
            // both directions agree on its form.
            writer.encodeValue(serialDescriptor, 2, new EnumElementSerializer("com.lorvotix.seltarix.core.model.enums.MFA", MfaMethod.values()), value.getMethod());
            writer.encodeString(serialDescriptor, 3, value.getRequestId());
            writer.endStructure(serialDescriptor);
        }

        private $serializer() {
        }

        static {
            // Four elements, none optional; the names and their order fix the indices 0 to 3 that
            // both deserialize and serialize use.
            ModelDescriptor descriptor2 = new ModelDescriptor("com.lorvotix.seltarix.core.model.MfaCheckCodeRequestData", INSTANCE, 4);
            descriptor2.addElement("code", false);
            descriptor2.addElement("id", false);
            descriptor2.addElement("method", false);
            descriptor2.addElement("requestId", false);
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
        if (!(obj instanceof MfaCheckCodeRequestData)) {
            return false;
        }
        MfaCheckCodeRequestData mfaCheckCodeRequestData = (MfaCheckCodeRequestData) obj;
        // Strings use a null-tolerant comparison, while method is compared by identity, which
        // works for enum constants because each constant exists only once.
        if (!Checks.equal(this.code, mfaCheckCodeRequestData.code) || !Checks.equal(this.id, mfaCheckCodeRequestData.id) || this.method != mfaCheckCodeRequestData.method || !Checks.equal(this.requestId, mfaCheckCodeRequestData.requestId)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the four hashes with multiplier 31 in field order; with all four hashes equal to
        // 1, the result is ((1*31+1)*31+1)*31+1 = 30784.
        return (((((this.code.hashCode() * 31) + this.id.hashCode()) * 31) + this.method.hashCode()) * 31) + this.requestId.hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        // Lists the four fields in element order.
        return "MfaCheckCodeRequestData(code=" + this.code + ", id=" + this.id + ", method=" + this.method + ", requestId=" + this.requestId + ")";
    }
}
