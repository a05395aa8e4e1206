/*
 * Pairs a nullable EntityCheckTokenEventData with a boolean flag, and both are required in the
 * serial form. The $serializer decodes the two elements in any order and records each one as a
 * bit. The bitmask constructor then throws a missing-field error unless both bits are set.
 * Encoding always writes both elements and delegates eventData to EntityCheckTokenEventData's own
 * serializer.
 */
package com.lorvotix.seltarix.authorization.rest;

import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import app.core.Checks;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import org.jetbrains.annotations.NotNull;

@Serializable
@Instrumented
public final class EntityCheckTokenInfo {
    @NotNull
    public static final Companion Companion = new Companion();

    /**
     * Element 0 may be null: it is read and written through the nullable wrapper, and an explicit
     * null still counts as present.
     */
    public final EntityCheckTokenEventData eventData;
    public final boolean tokenIsValid;

    // Both fields are required: bits 1 and 2 of i must be set, otherwise deserialization fails.
    public EntityCheckTokenInfo(int i, EntityCheckTokenEventData eventData, boolean tokenIsValid) {
        // 3 means both bits are set. Example: mask 2 (only tokenIsValid seen) gives 2 & 3 = 2, so
        // a missing-field exception is thrown with this descriptor to identify the absent element.
        if (3 != (i & 3)) {
            PluginExceptionsKt.throwMissingFieldException(i, 3, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.eventData = eventData;
        this.tokenIsValid = tokenIsValid;
    }

    /**
     * Compares eventData through Checks.areEqual first and returns false on a mismatch before the
     * flag is checked.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EntityCheckTokenInfo)) {
            return false;
        }
        EntityCheckTokenInfo info = (EntityCheckTokenInfo) o;
        if (!Checks.areEqual(eventData, info.eventData)) {
            return false;
        }
        return tokenIsValid == info.tokenIsValid;
    }

    @Override
    public final int hashCode() {
        // A null eventData hashes as 0, and Boolean.hashCode gives 1231 for true and 1237 for
        // false. So a null eventData with tokenIsValid true hashes to 0 * 31 + 1231 = 1231.
        int result = (eventData == null ? 0 : eventData.hashCode()) * 31;
        return Boolean.hashCode(tokenIsValid) + result;
    }

    @Override
    public final String toString() {
        return "EntityCheckTokenInfo(eventData=" + eventData + ", tokenIsValid=" + tokenIsValid + ")";
    }
    /**
     * Single shared serializer whose descriptor fixes the name, the two-element count and the
     * index order used by deserialize and serialize.
     */
    @Instrumented
    public static final class $serializer implements GeneratedSerializer<EntityCheckTokenInfo> {

        @NotNull
        public static final $serializer INSTANCE;
        @NotNull
        private static final SerialDescriptor descriptor;
        public static final int $stable;

        private $serializer() {
        }

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.lorvotix.seltarix.authorization.rest.EntityCheckTokenInfo", serializer, 2);
            // false marks the element as required, unlike every element of
            // EntityCheckTokenEventData. The constructor's mask check enforces this after
            // decoding.
            serialDescriptor.addElement("eventData", false);
            serialDescriptor.addElement("tokenIsValid", false);
            descriptor = serialDescriptor;
            $stable = 8;
        }

        @Override
        @NotNull
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        @NotNull
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        @NotNull
        public KSerializer<?>[] childSerializers() {
            // Index order matches the descriptor: the nullable eventData serializer first, then
            // the plain boolean.
            return new KSerializer[]{Checks.nullable(EntityCheckTokenEventData.$serializer.INSTANCE), BooleanSerializer.INSTANCE};
        }

        @Override
        @NotNull
        public EntityCheckTokenInfo deserialize(@NotNull Decoder decoder) {
            Checks.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(serialDescriptor);
            boolean isDecoding = true;
            int mask = 0;
            EntityCheckTokenEventData eventData = null;
            boolean tokenIsValid = false;
            while (isDecoding) {
                int index = input.decodeElementIndex(serialDescriptor);
                if (index == -1) {
                    isDecoding = false;
                } else if (index == 0) {
                    // An explicit null for eventData still sets bit 1, so input such as
                    // {"eventData": null, "tokenIsValid": true} decodes without error.
                    eventData = input.decodeNullableSerializableElement(serialDescriptor, 0, EntityCheckTokenEventData.$serializer.INSTANCE, eventData);
                    mask |= 1;
                } else if (index == 1) {
                    tokenIsValid = input.decodeBooleanElement(serialDescriptor, 1);
                    mask |= 2;
                } else {
                    throw new UnknownFieldException(index);
                }
            }
            input.endStructure(serialDescriptor);
            return new EntityCheckTokenInfo(mask, eventData, tokenIsValid);
        }

        @Override
        public void serialize(@NotNull Encoder encoder, @NotNull EntityCheckTokenInfo value) {
            Checks.checkNotNullParameter(encoder, "encoder");
            Checks.checkNotNullParameter(value, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(serialDescriptor);
            // There is no default check here: both elements are always written, and a null
            // eventData is encoded as an explicit null, which the required-field check on decode
            // accepts.
            output.encodeNullableSerializableElement(serialDescriptor, 0, EntityCheckTokenEventData.$serializer.INSTANCE, value.eventData);
            output.encodeBooleanElement(serialDescriptor, 1, value.tokenIsValid);
            output.endStructure(serialDescriptor);
        }
    }

    @Instrumented
    public static final class Companion {
        @NotNull
        public final KSerializer<EntityCheckTokenInfo> serializer() {
            // Returns the single $serializer instance, which formats use for this class.
            return $serializer.INSTANCE;
        }
    }
}
