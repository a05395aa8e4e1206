/*
 * Wraps a single required TokenType value and reads and writes it with kotlinx.serialization as a
 * one-element structure. The element "type" is handled by an EnumSerializer built over
 * TokenType.values(). The nested $serializer singleton builds that enum serializer anew at each
 * use and records in a one-bit mask whether "type" was read. It passes the mask to the marker
 * constructor, which throws MissingFieldException when the bit is absent. Companion.serializer()
 * returns the singleton, and equality and hashing rely on enum identity.
 */
package com.lorvotix.seltarix.core.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.MissingFieldException;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.EnumSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Serializable
public final class EntityToken {
    @NotNull
    public static final Companion Companion = new Companion(null);

    public static final class $serializer implements GeneratedSerializer<EntityToken> {
        /**
         * INSTANCE is declared before the static block so it is already set when the descriptor is
         * built with it.
         */
        @NotNull
        public static final $serializer INSTANCE = new $serializer();
        @NotNull
        public static final SerialDescriptor descriptor;

        static {
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor(
                    "com.lorvotix.seltarix.core.model.EntityToken", INSTANCE, 1);
            // "type" is the only element, at index 0, and false makes it required.
            serialDescriptor.addElement("type", false);
            descriptor = serialDescriptor;
        }

        private $serializer() {}

        @Override
        @NotNull
        public KSerializer<?>[] childSerializers() {
            // The enum serializer is keyed by the TokenType serial name and its constants; the
            // same arguments are repeated at each decode and encode site, so all of them must
            // change together.
            return new KSerializer[]{
                    new EnumSerializer<>("com.lorvotix.seltarix.core.model.TokenType", TokenType.values())};
        }

        @Override
        @NotNull
        public EntityToken deserialize(@NotNull Decoder decoder) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            TokenType type;
            int seenFields;
            if (input.decodeSequentially()) {
                // The sequential path reads the enum constant directly and marks bit 0 without
                // looping.
                type = input.decodeSerializableElement(descriptor, 0,
                        new EnumSerializer<>("com.lorvotix.seltarix.core.model.TokenType", TokenType.values()), null);
                seenFields = 1;
            } else {
                type = null;
                seenFields = 0;
                boolean reading = true;
                while (reading) {
                    int index = input.decodeElementIndex(descriptor);
                    if (index == -1) {
                        reading = false;
                    } else if (index == 0) {
                        // A repeated "type" key decodes again, and the result replaces the earlier
                        // constant while the bit stays set.
                        type = input.decodeSerializableElement(descriptor, 0,
                                new EnumSerializer<>("com.lorvotix.seltarix.core.model.TokenType", TokenType.values()),
                                type);
                        seenFields |= 1;
                    } else {
                        // Any index other than -1 or 0 aborts decoding with UnknownFieldException.
                        throw new UnknownFieldException(index);
                    }
                }
            }
            input.endStructure(descriptor);
            // Example: an empty JSON object {} ends the loop at once with seenFields 0, so
            // construction fails with MissingFieldException("type").
            return new EntityToken(seenFields, type, null);
        }

        @Override
        @NotNull
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(@NotNull Encoder encoder, @NotNull EntityToken value) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            // The constant is written as element 0 through the same enum serializer used for
            // reading.
            output.encodeSerializableElement(descriptor, 0,
                    new EnumSerializer<>("com.lorvotix.seltarix.core.model.TokenType", TokenType.values()),
                    value.getType());
            output.endStructure(descriptor);
        }

        @Override
        @NotNull
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }
    }

    /**
     * Set only by the marker constructor, after its bit check passes.
     */
    @NotNull
    public final TokenType type;

    public static final class Companion {
        public Companion() {}

        public Companion(@NotNull DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final KSerializer<EntityToken> serializer() {
            return $serializer.INSTANCE;
        }
    }

    @NotNull
    public final TokenType getType() {
        return this.type;
    }

    @Override
    public boolean equals(@Nullable Object output) {
        if (this == output) {
            return true;
        }
        // Enum constants are singletons, so == is enough to compare them.
        return !(output instanceof EntityToken) ? false : this.type == ((EntityToken) output).type;
    }

    @Override
    public int hashCode() {
        // Enum hashCode is identity based, so the value can differ between JVM runs and should not
        // be stored.
        return this.type.hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        return "EntityToken(type=" + this.type + ')';
    }

    // Used by the serializer; seenFields has one bit per decoded property.
    public EntityToken(int seenFields, @Nullable TokenType type,
            @Nullable SerializationConstructorMarker serializationConstructorMarker) {
        // Bit 0 comes from deserialize; it is clear only when the payload had no "type" element.
        if ((seenFields & 1) == 0) {
            throw new MissingFieldException("type");
        }
        this.type = type;
    }
}
