/*
 * Holds a language code paired with a display name and converts it through a generated-style
 * kotlinx.serialization serializer. Both elements are required. Decoding reads them in any order
 * into locals, sets one bit each in a mask, and the mask constructor throws MissingFieldException
 * unless both bits are set. Encoding always writes code, then name.
 */
package com.lorvotix.seltarix.authorization.rest;

import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import app.core.Checks;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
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
public final class LanguageNamesEntity {
    /**
     * Shared access point to the serializer singleton.
     */
    @NotNull
    public static final Companion Companion = new Companion();

    public final String code;
    public final String name;

    @Instrumented
    public static final class Companion {
        @NotNull
        public final KSerializer serializer() {
            return LanguageNamesEntity.$serializer.INSTANCE;
        }
    }
    @Instrumented
    public static final class $serializer implements GeneratedSerializer {
        @NotNull
        public static final $serializer INSTANCE;
        @NotNull
        private static final SerialDescriptor descriptor;
        public static final int $stable = 8;

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            // The count of 2 matches the two addElement calls; false on both marks them as
            // required.
            PluginGeneratedSerialDescriptor classSerialDescriptor = new PluginGeneratedSerialDescriptor("com.lorvotix.seltarix.authorization.rest.LanguageNamesEntity", serializer, 2);
            classSerialDescriptor.addElement("code", false);
            classSerialDescriptor.addElement("name", false);
            descriptor = classSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        @NotNull
        public final LanguageNamesEntity deserialize(@NotNull Decoder decoder) {
            Checks.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder beginStructure = decoder.beginStructure(descriptor);
            String code = null;
            boolean reading = true;
            // Bit 1 marks code and bit 2 marks name; only the constructor acts on missing bits.
            int seen = 0;
            String name = null;
            while (reading) {
                int decodeElementIndex = beginStructure.decodeElementIndex(descriptor);
                // -1 signals the end of the object; a repeated element keeps its last value.
                if (decodeElementIndex == -1) {
                    reading = false;
                } else if (decodeElementIndex == 0) {
                    code = beginStructure.decodeStringElement(descriptor, 0);
                    seen |= 1;
                } else if (decodeElementIndex == 1) {
                    name = beginStructure.decodeStringElement(descriptor, 1);
                    seen |= 2;
                } else {
                    // Indices other than 0 and 1 are not in the descriptor.
                    throw new UnknownFieldException(decodeElementIndex);
                }
            }
            beginStructure.endStructure(descriptor);
            // A missing element leaves its local null, but the constructor rejects that case
            // before any field is set.
            return new LanguageNamesEntity(seen, code, name);
        }

        @Override
        @NotNull
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public final void serialize(@NotNull Encoder encoder, @NotNull LanguageNamesEntity value) {
            Checks.checkNotNullParameter(encoder, "encoder");
            Checks.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder beginStructure = encoder.beginStructure(descriptor);
            String code = value.code;
            CompositeEncoder streamEncoder = beginStructure;
            // Both elements are required, so neither is skipped and no default check applies.
            streamEncoder.encodeStringElement(descriptor, 0, code);
            streamEncoder.encodeStringElement(descriptor, 1, value.name);
            beginStructure.endStructure(descriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            // Untyped bridge; a value of another type fails at the cast.
            serialize(encoder, (LanguageNamesEntity) value);
        }

        @Override
        @NotNull
        public final KSerializer[] childSerializers() {
            // Two string serializers, in descriptor index order.
            return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE};
        }

        @Override
        @NotNull
        public KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }

    // Constructor used by the generated serializer; seen marks the fields present in the input
    public LanguageNamesEntity(int seen, String code, String name) {
        // 3 means both bits are required. For example, input with only code gives seen = 1 and 1 &
        // 3 = 1 ≠ 3, so the kotlinx helper throws MissingFieldException; the throw after it is
        // never reached.
        if (3 != (seen & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 3, LanguageNamesEntity.$serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.code = code;
        this.name = name;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LanguageNamesEntity)) {
            return false;
        }
        LanguageNamesEntity other = (LanguageNamesEntity) obj;
        if (!Checks.areEqual(this.code, other.code)) {
            return false;
        }
        return Checks.areEqual(this.name, other.name);
    }

    @Override
    public final int hashCode() {
        // Calls hashCode on both fields directly, which relies on both being non-null as the
        // required check ensures for decoded instances. The result is code.hashCode() * 31 +
        // name.hashCode().
        return (this.code.hashCode() * 31) + this.name.hashCode();
    }

    @Override
    public final String toString() {
        return "LanguageNamesEntity(code=" + this.code + ", name=" + this.name + ')';
    }
}
