/*
 * Holds a list of EntitySessionSeltarix values and reads and writes it with kotlinx.serialization
 * as a structure with one required element, "sessions". The nested $serializer singleton encodes
 * that element through an ArrayListSerializer wrapping EntitySessionSeltarix.$serializer. On
 * decode it records in a bit mask whether the element was read and hands the mask to the marker
 * constructor, which throws MissingFieldException when the bit is absent. Companion.serializer()
 * returns the same singleton, and equals, hashCode and toString depend only on the list.
 */
package com.lorvotix.seltarix.core.model;

import java.util.List;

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
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Serializable
public final class EntitySessionsList {
    @NotNull
    public static final Companion Companion = new Companion(null);
    /**
     * Stored exactly as the decoder returned it, with no wrapping or copy in this class; equality
     * and hashing go through the list's own equals and hashCode.
     */
    public final List<EntitySessionSeltarix> sessions;

    /**
     * INSTANCE is declared before the static block, so it is already set when the descriptor is
     * built with it as its serializer; declared after, the descriptor would receive null.
     */
    public static final class $serializer implements GeneratedSerializer<EntitySessionsList> {
        @NotNull
        public static final $serializer INSTANCE = new $serializer();
        @NotNull
        public static final SerialDescriptor descriptor;

        static {
            // The element count of 1 must match the number of addElement calls; "sessions" gets
            // index 0, and false marks it as not optional, so formats treat it as required.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor(
                    "com.lorvotix.seltarix.core.model.EntitySessionsList", INSTANCE, 1);
            serialDescriptor.addElement("sessions", false);
            descriptor = serialDescriptor;
        }

        private $serializer() {}

        @Override
        @NotNull
        public KSerializer<?>[] childSerializers() {
            // Serializers in element-index order, one per descriptor element, which formats use to
            // learn each element's type.
            return new KSerializer[]{new ArrayListSerializer<>(EntitySessionSeltarix.$serializer.INSTANCE)};
        }

        @Override
        @NotNull
        public EntitySessionsList deserialize(@NotNull Decoder decoder) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            List<EntitySessionSeltarix> sessions;
            int seenFields;
            // A decoder that returns true here supplies every element in index order, so the one
            // element is read directly and counted as seen without the index loop.
            if (input.decodeSequentially()) {
                sessions = input.decodeSerializableElement(descriptor, 0,
                        new ArrayListSerializer<>(EntitySessionSeltarix.$serializer.INSTANCE), null);
                seenFields = 1;
            } else {
                sessions = null;
                seenFields = 0;
                boolean reading = true;
                // Otherwise elements may come in any order or not at all: -1 ends the loop, 0
                // reads the list, and any other index is rejected.
                while (reading) {
                    int index = input.decodeElementIndex(descriptor);
                    if (index == -1) {
                        reading = false;
                    } else if (index == 0) {
                        // The list read so far is passed as the previous value, so a repeated
                        // "sessions" key is handed to the list serializer rather than rejected;
                        // the bit stays set either way.
                        sessions = input.decodeSerializableElement(descriptor, 0,
                                new ArrayListSerializer<>(EntitySessionSeltarix.$serializer.INSTANCE), sessions);
                        seenFields |= 1;
                    } else {
                        throw new UnknownFieldException(index);
                    }
                }
            }
            // endStructure runs before construction so the format can consume the end of the
            // object even when construction then fails.
            input.endStructure(descriptor);
            // Example: input without "sessions" leaves seenFields at 0, and 0 & 1 is 0, so the
            // constructor throws MissingFieldException("sessions").
            return new EntitySessionsList(seenFields, sessions, null);
        }

        @Override
        @NotNull
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(@NotNull Encoder encoder, @NotNull EntitySessionsList value) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            // The list is always written as element 0; there is no default value that would let it
            // be skipped.
            output.encodeSerializableElement(descriptor, 0,
                    new ArrayListSerializer<>(EntitySessionSeltarix.$serializer.INSTANCE), value.getSessions());
            output.endStructure(descriptor);
        }

        @Override
        @NotNull
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }
    }

    public static final class Companion {
        public Companion() {}

        public Companion(@NotNull DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Formats reach the serializer here, e.g.
         * Json.decodeFromString(EntitySessionsList.Companion.serializer(), text); each call
         * returns the shared singleton.
         */
        @NotNull
        public final KSerializer<EntitySessionsList> serializer() {
            return $serializer.INSTANCE;
        }
    }

    @NotNull
    public final List<EntitySessionSeltarix> getSessions() {
        return this.sessions;
    }

    @Override
    public boolean equals(@Nullable Object output) {
        if (this == output) {
            return true;
        }
        if (!(output instanceof EntitySessionsList)) {
            return false;
        }
        // Intrinsics.areEqual compares the lists by content and also counts two null references as
        // equal.
        return !Intrinsics.areEqual(this.sessions, ((EntitySessionsList) output).sessions) ? false : true;
    }

    @Override
    public int hashCode() {
        return this.sessions.hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        return "EntitySessionsList(sessions=" + this.sessions + ')';
    }

    // Used by the serializer; seenFields has one bit per decoded property.
    public EntitySessionsList(int seenFields, @Nullable List sessions,
            @Nullable SerializationConstructorMarker serializationConstructorMarker) {
        // Bit 0 is the one deserialize sets for "sessions"; the check runs before the field is
        // assigned, so no object is built from a payload that lacks the list.
        if ((seenFields & 1) == 0) {
            throw new MissingFieldException("sessions");
        }
        this.sessions = sessions;
    }
}
