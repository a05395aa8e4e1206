/*
 * Pairs a language name with a code, both required non-null strings, and converts the pair to and
 * from kotlinx.serialization formats. $serializer decodes the two elements either in order or by
 * index, tracks them in a two-bit mask and passes that mask to the constructor. The constructor
 * throws MissingFieldException if either element is absent, and serialize writes both back as
 * plain strings.
 */
package com.lorvotix.seltarix.core.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.MissingFieldException;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Serializable
public final class EntityLang {
    @NotNull
    public static final Companion Companion = new Companion(null);
    /**
     * Element 0, read only with decodeStringElement, so it is never null once constructed; the
     * same holds for code as element 1.
     */
    public final String name;
    public final String code;

    /**
     * Constructor used by the generated serializer. Each bit of {@code seenFields} marks an element that
     * was present in the input; both elements are required.
     */
    public EntityLang(int seenFields, @Nullable String name, @Nullable String code,
            @Nullable SerializationConstructorMarker serializationConstructorMarker) {
        // Bit 1 is name and bit 2 is code, so a full mask is 3. Input that holds only code yields
        // mask 2 and throws for name.
        if ((seenFields & 1) == 0) {
            throw new MissingFieldException("name");
        }
        this.name = name;
        if ((seenFields & 2) == 0) {
            throw new MissingFieldException("code");
        }
        this.code = code;
    }

    @NotNull
    public final String getCode() {
        return code;
    }

    @NotNull
    public final String getName() {
        return name;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EntityLang)) {
            return false;
        }
        // Both fields are compared with Intrinsics.areEqual, so equality is plain string equality
        // on name and code.
        EntityLang lang = (EntityLang) other;
        if (!Intrinsics.areEqual(name, lang.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(code, lang.code)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Example: name "a" and code "b" give 97 * 31 + 98 = 3105. No null guard is needed,
        // because construction guarantees both fields.
        return name.hashCode() * 31 + code.hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        return "EntityLang(name=" + name + ", code=" + code + ")";
    }

    public static final class Companion {
        public Companion() {}

        public Companion(@NotNull DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final KSerializer<EntityLang> serializer() {
            // Returns the shared $serializer.INSTANCE, so the descriptor is built only once.
            return $serializer.INSTANCE;
        }
    }

    public static final class $serializer implements GeneratedSerializer<EntityLang> {
        @NotNull
        public static final $serializer INSTANCE = new $serializer();
        @NotNull
        public static final SerialDescriptor descriptor;

        static {
            PluginGeneratedSerialDescriptor serialDescriptor =
                    new PluginGeneratedSerialDescriptor("com.lorvotix.seltarix.core.model.EntityLang", INSTANCE, 2);
            // Index 0 is name and index 1 is code, and these indices must match childSerializers,
            // deserialize, serialize and the constructor's bits. Neither element is optional.
            serialDescriptor.addElement("name", false);
            serialDescriptor.addElement("code", false);
            descriptor = serialDescriptor;
        }

        private $serializer() {}

        @Override
        @NotNull
        public KSerializer<?>[] childSerializers() {
            KSerializer[] serializers = new KSerializer[2];
            // Both slots share the one StringSerializer instance, and neither is wrapped as
            // nullable.
            serializers[1] = serializers[0] = StringSerializer.INSTANCE;
            return serializers;
        }

        @Override
        @NotNull
        public EntityLang deserialize(@NotNull Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            String name;
            String code;
            int seenFields;
            // In-order formats read both elements directly and set the mask to 3.
            if (input.decodeSequentially()) {
                name = input.decodeStringElement(descriptor, 0);
                code = input.decodeStringElement(descriptor, 1);
                seenFields = 3;
            } else {
                name = null;
                code = null;
                seenFields = 0;
                boolean reading = true;
                while (reading) {
                    // -1 ends the object. Index 0 or 1 reads its string and sets its bit, and a
                    // repeat overwrites the earlier value. Any other index throws
                    // UnknownFieldException.
                    int index = input.decodeElementIndex(descriptor);
                    switch (index) {
                        case -1:
                            // no more elements
                            reading = false;
                            break;
                        case 0:
                            name = input.decodeStringElement(descriptor, 0);
                            seenFields |= 1;
                            break;
                        case 1:
                            code = input.decodeStringElement(descriptor, 1);
                            seenFields |= 2;
                            break;
                        default:
                            throw new UnknownFieldException(index);
                    }
                }
            }
            // Closes the object before the constructor enforces both elements.
            input.endStructure(descriptor);
            return new EntityLang(seenFields, name, code, null);
        }

        @Override
        @NotNull
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(@NotNull Encoder encoder, @NotNull EntityLang value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            // Both elements are always written, name first and then code, matching the descriptor
            // order.
            output.encodeStringElement(descriptor, 0, value.getName());
            output.encodeStringElement(descriptor, 1, value.getCode());
            output.endStructure(descriptor);
        }

        @Override
        @NotNull
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }
    }
}
