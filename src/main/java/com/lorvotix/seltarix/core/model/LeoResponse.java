/*
 * Wraps an optional payload of any type together with an optional code, and converts both to and
 * from a structured format. Its serializer needs the payload's own serializer. The companion
 * builds a new serializer around the one supplied on each call, and that serializer builds its own
 * descriptor in which both elements are optional. Decoding records which elements arrived, and the
 * constructor turns absent ones into null instead of failing. Encoding leaves out null elements
 * unless the format asks for defaults.
 */
package com.lorvotix.seltarix.core.model;

import lib.Checks;
import lib.ConstructorMarker;
import lib.ModelDescriptor;
import lib.ModelSerializer;
import lib.NullableElementSerializer;
import lib.SerialModel;
import lib.SerializationMarker;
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
public final class LeoResponse<T> {
    @NotNull
    public static final Companion Companion = new Companion(null);
    @Nullable
    public final String code;

    /**
     * Generic payload; how it is written and read is decided entirely by the serializer given to
     * the companion.
     */
    @Nullable
    public final T data;

    // Bit n of seen is set when element n was present; absent elements stay null.
    public LeoResponse(int seen, @Nullable Object data, @Nullable String code, @Nullable SerializationMarker marker) {
        // An absent element and an explicitly null one both end up as null, so after decoding the
        // two cases cannot be told apart.
        if ((seen & 1) == 0) {
            this.data = null;
        } else {
            this.data = (T) data;
        }
        if ((seen & 2) == 0) {
            this.code = null;
        } else {
            this.code = code;
        }
    }

    @Nullable
    public final String getCode() {
        return this.code;
    }

    @Nullable
    public final T getData() {
        return this.data;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(@NotNull ConstructorMarker marker) {
            this();
        }

        @NotNull
        public final <T0> KSerializer<LeoResponse<T0>> serializer(@NotNull KSerializer<T0> typeSerial0) {
            Checks.notNullParameter(typeSerial0, "typeSerial0");
            return new $serializer<>(typeSerial0);
        }
    }

    public static final class $serializer<T> implements ModelSerializer<LeoResponse<T>> {
        /**
         * Set only by the public constructor, which first runs the private one through this() to
         * build the descriptor.
         */
        private KSerializer<T> typeSerial0;

        @NotNull
        public final SerialDescriptor descriptor;

        private $serializer() {
            // Both elements are added with true, marking them optional, which is why the decoder
            // and the constructor tolerate either one being absent.
            ModelDescriptor descriptor = new ModelDescriptor("com.lorvotix.seltarix.core.model.LeoResponse", this, 2);
            descriptor.addElement("data", true);
            descriptor.addElement("code", true);
            this.descriptor = descriptor;
        }

        public $serializer(@NotNull KSerializer<T> typeSerial0) {
            this();
            Checks.notNullParameter(typeSerial0, "typeSerial0");
            this.typeSerial0 = typeSerial0;
        }

        @Override
        @NotNull
        public KSerializer<?>[] childSerializers() {
            // Both children accept null: the supplied payload serializer wrapped for null, then a
            // nullable string for code.
            return new KSerializer[]{new NullableElementSerializer(this.typeSerial0), new NullableElementSerializer(StringElementSerializer.INSTANCE)};
        }

        @Override
        @NotNull
        public LeoResponse<T> deserialize(@NotNull Decoder decoder) {
            Checks.notNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            StructureDecoder reader = decoder.a(serialDescriptor);
            Object data;
            Object code;
            int seen;
            // In-order formats supply both elements, so seen is set to 3, and index 0 is decoded
            // with the supplied payload serializer.
            if (reader.decodesSequentially()) {
                data = reader.decodeNullable(serialDescriptor, 0, this.typeSerial0, null);
                code = reader.decodeNullable(serialDescriptor, 1, StringElementSerializer.INSTANCE, null);
                seen = 3;
            } else {
                data = null;
                code = null;
                seen = 0;
                boolean reading = true;
                while (reading) {
                    // -1 marks the end of the structure
                    int index = reader.decodeIndex(serialDescriptor);
                    if (index == -1) {
                        reading = false;
                    } else if (index == 0) {
                        // The payload read so far is passed in (null the first time); a repeated
                        // code key is decoded the same way.
                        data = reader.decodeNullable(serialDescriptor, 0, this.typeSerial0, data);
                        seen |= 1;
                    } else {
                        // Indices beyond 1 raise UnknownElementException.
                        if (index != 1) {
                            throw new UnknownElementException(index);
                        }
                        code = reader.decodeNullable(serialDescriptor, 1, StringElementSerializer.INSTANCE, code);
                        seen |= 2;
                    }
                }
            }
            reader.endStructure(serialDescriptor);
            // Input holding only code leaves data null and seen = 2, and the constructor stores
            // null for data.
            return new LeoResponse<>(seen, data, (String) code, null);
        }

        @Override
        @NotNull
        public SerialDescriptor getDescriptor() {
            return this.descriptor;
        }

        @Override
        public void serialize(@NotNull Encoder encoder, @NotNull LeoResponse<T> value) {
            Checks.notNullParameter(encoder, "encoder");
            Checks.notNullParameter(value, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            StructureEncoder writer = encoder.a(serialDescriptor);
            // Null elements are written only when the format asks for defaults.
            if (value.getData() != null || writer.shouldEncodeDefault(serialDescriptor, 0)) {
                writer.encodeNullable(serialDescriptor, 0, this.typeSerial0, value.getData());
            }
            // Same rule for code; with both values null and no defaults requested, the output is
            // an empty structure.
            if (value.getCode() != null || writer.shouldEncodeDefault(serialDescriptor, 1)) {
                writer.encodeNullable(serialDescriptor, 1, StringElementSerializer.INSTANCE, value.getCode());
            }
            writer.endStructure(serialDescriptor);
        }

        @Override
        @NotNull
        public KSerializer<?>[] typeParametersSerializers() {
            // Reports the supplied payload serializer as the serializer for this type's single
            // type argument.
            return new KSerializer[]{this.typeSerial0};
        }
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LeoResponse)) {
            return false;
        }
        LeoResponse leoResponse = (LeoResponse) obj;
        // Compares payload and code with a null-tolerant check, so two responses whose values are
        // both null are equal.
        if (!Checks.equal(this.data, leoResponse.data) || !Checks.equal(this.code, leoResponse.code)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        T t = this.data;
        // A null payload or code contributes 0; with data null the result is just the code's hash,
        // or 0 if code is null too.
        int hash = (t == null ? 0 : t.hashCode()) * 31;
        String str = this.code;
        return hash + (str != null ? str.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
        return "LeoResponse(success=" + this.data + ", code=" + this.code + ")";
    }
}
