/*
 * Holds an error reply made of a code, a list of error entries and a message, and converts it to
 * and from a structured format. Its nested serializer fixes the element order code, errors,
 * message. deserialize reads the elements in order or by index, tracks arrivals in a bitmask and
 * passes the mask to the first constructor, which throws for any element not seen. Each entry of
 * the list goes through the error-entry serializer, so decoding a reply decodes every nested entry
 * the same way. The companion hands out the single serializer instance.
 */
package com.lorvotix.seltarix.core.model;

import lib.Checks;
import lib.ConstructorMarker;
import lib.ListElementSerializer;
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

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SerialModel
public final class LeoErrorResponse {
    @NotNull
    public static final Companion Companion = new Companion(null);
    @NotNull
    public final String code;

    @NotNull
    public final List<LeoErrorDescription> errors;

    @NotNull
    public final String message;

    // Bit n of seen is set when element n was present in the decoded input.
    public LeoErrorResponse(int seen, @Nullable String code, @Nullable List errors, @Nullable String message, @Nullable SerializationMarker marker) {
        if ((seen & 1) == 0) {
            throw new MissingElementException("code");
        }
        this.code = code;
        // Checks run in index order; with seen = 5 (code and message present, errors absent) this
        // branch throws for errors.
        if ((seen & 2) == 0) {
            throw new MissingElementException("errors");
        }
        this.errors = errors;
        if ((seen & 4) == 0) {
            throw new MissingElementException("message");
        }
        this.message = message;
    }

    @NotNull
    public final String getCode() {
        return this.code;
    }

    @NotNull
    public final List<LeoErrorDescription> getErrors() {
        return this.errors;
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
        public final KSerializer<LeoErrorResponse> serializer() {
            // Always the same shared instance, since this type has no type parameters.
            return $serializer.INSTANCE;
        }
    }

    public static final class $serializer implements ModelSerializer<LeoErrorResponse> {

        @NotNull
        public static final $serializer INSTANCE = new $serializer();

        @NotNull
        public static final SerialDescriptor descriptor;

        @Override
        @NotNull
        public KSerializer<?>[] childSerializers() {
            StringElementSerializer stringSerializer = StringElementSerializer.INSTANCE;
            // Index 1 is a list whose elements use the error-entry serializer, and indices 0 and 2
            // are plain strings.
            return new KSerializer[]{stringSerializer, new ListElementSerializer(LeoErrorDescription.$serializer.INSTANCE), stringSerializer};
        }

        @Override
        @NotNull
        public LeoErrorResponse deserialize(@NotNull Decoder decoder) {
            Checks.notNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            StructureDecoder reader = decoder.a(serialDescriptor);
            String code = null;
            Object errors;
            String message;
            int seen;
            // In-order formats supply every element, so all three are read by fixed index and seen
            // is set to 7 without per-element checks.
            if (reader.decodesSequentially()) {
                code = reader.decodeString(serialDescriptor, 0);
                // No earlier value exists on this path, so null is passed.
                errors = reader.decodeValue(serialDescriptor, 1, new ListElementSerializer(LeoErrorDescription.$serializer.INSTANCE), null);
                message = reader.decodeString(serialDescriptor, 2);
                seen = 7;
            } else {
                errors = null;
                message = null;
                seen = 0;
                boolean reading = true;
                while (reading) {
                    // -1 marks the end of the structure
                    int index = reader.decodeIndex(serialDescriptor);
                    if (index != -1) {
                        if (index == 0) {
                            code = reader.decodeString(serialDescriptor, 0);
                            seen |= 1;
                        } else if (index == 1) {
                            // A fresh list serializer is built for each read, and the list decoded
                            // so far is passed in (null on the first occurrence). The string keys
                            // simply overwrite any earlier value.
                            errors = reader.decodeValue(serialDescriptor, 1, new ListElementSerializer(LeoErrorDescription.$serializer.INSTANCE), errors);
                            seen |= 2;
                        } else {
                            // Only indices 0 to 2 are known; any other index raises
                            // UnknownElementException instead of being ignored.
                            if (index != 2) {
                                throw new UnknownElementException(index);
                            }
                            message = reader.decodeString(serialDescriptor, 2);
                            seen |= 4;
                        }
                    } else {
                        reading = false;
                    }
                }
            }
            // The structure is closed before construction, so missing-element errors are raised
            // only after the whole input has been consumed.
            reader.endStructure(serialDescriptor);
            // errors is held as Object while reading and cast to List here; whether each element
            // was present is checked by the constructor.
            return new LeoErrorResponse(seen, code, (List) errors, message, null);
        }

        @Override
        @NotNull
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(@NotNull Encoder encoder, @NotNull LeoErrorResponse value) {
            Checks.notNullParameter(encoder, "encoder");
            Checks.notNullParameter(value, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            StructureEncoder writer = encoder.a(serialDescriptor);
            writer.encodeString(serialDescriptor, 0, value.getCode());
            // All three elements are always written in index order, so the output carries each
            // element the decoder requires.
            writer.encodeValue(serialDescriptor, 1, new ListElementSerializer(LeoErrorDescription.$serializer.INSTANCE), value.getErrors());
            writer.encodeString(serialDescriptor, 2, value.getMessage());
            writer.endStructure(serialDescriptor);
        }

        private $serializer() {
        }

        static {
            // Three elements, none optional; their names and order set the indices that both
            // directions use.
            ModelDescriptor descriptor2 = new ModelDescriptor("com.lorvotix.seltarix.core.model.LeoErrorResponse", INSTANCE, 3);
            descriptor2.addElement("code", false);
            descriptor2.addElement("errors", false);
            descriptor2.addElement("message", false);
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
        if (!(obj instanceof LeoErrorResponse)) {
            return false;
        }
        LeoErrorResponse leoErrorResponse = (LeoErrorResponse) obj;
        // The list is compared through Checks.equal, so equality rests on the list's own equals
        // and, through it, on each entry's field-by-field equals.
        if (!Checks.equal(this.code, leoErrorResponse.code) || !Checks.equal(this.errors, leoErrorResponse.errors) || !Checks.equal(this.message, leoErrorResponse.message)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Same 31-based scheme over code, errors and message, with no null handling; under the
        // List contract the list's hash folds in each entry's hash.
        return (((this.code.hashCode() * 31) + this.errors.hashCode()) * 31) + this.message.hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        return "LeoErrorResponse(code=" + this.code + ", errors=" + this.errors + ", message=" + this.message + ")";
    }
}
