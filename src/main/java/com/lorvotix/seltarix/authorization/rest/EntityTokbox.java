/*
 * Carries two required strings, sessionId and sessionToken, and converts them with
 * kotlinx.serialization, using the plain string serializer for both. Deserialize reads the keys in
 * any order, ORs 1 into a mask for sessionId and 2 for sessionToken, and passes the mask to the
 * constructor, which builds the instance only when both are set. Serialize writes sessionId then
 * sessionToken as elements 0 and 1, the order the descriptor declares. No lazy child serializers
 * are needed because both elements share StringSerializer.INSTANCE.
 */
package com.lorvotix.seltarix.authorization.rest;

import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import app.core.StringUtils;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;
import app.core.Checks;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.encoding.CompositeDecoder;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

@Serializable
@Instrumented
public final class EntityTokbox {
    @NotNull
    public static final Companion Companion = new Companion();

    /**
     * Descriptor index 1; it is declared before sessionId here, but the descriptor and the
     * constructor both put sessionId first.
     */
    public final String sessionToken;

    public final String sessionId;
    @Instrumented
    public static final class $serializer implements GeneratedSerializer {

        @NotNull
        public static final $serializer INSTANCE = new $serializer();

        @NotNull
        private static final SerialDescriptor descriptor;
        public static final int $stable = 8;

        static {
            PluginGeneratedSerialDescriptor classSerialDescriptor = new PluginGeneratedSerialDescriptor("com.lorvotix.seltarix.authorization.rest.EntityTokbox", INSTANCE, 2);
            // Index 0 is sessionId and index 1 is sessionToken; deserialize, serialize and the
            // constructor's argument order all rely on this.
            classSerialDescriptor.addElement("sessionId", false);
            classSerialDescriptor.addElement("sessionToken", false);
            descriptor = classSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        @NotNull
        public final KSerializer[] childSerializers() {
            KSerializer stringSerializer = StringSerializer.INSTANCE;
            // One serializer object fills both slots because both elements are non-null strings.
            return new KSerializer[]{stringSerializer, stringSerializer};
        }

        @Override // kotlinx.serialization.KSerializer
        @NotNull
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        @NotNull
        public KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override // kotlinx.serialization.DeserializationStrategy
        @NotNull
        public final EntityTokbox deserialize(@NotNull Decoder decoder) {
            Checks.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = descriptor;
            CompositeDecoder beginStructure = decoder.beginStructure(serialDescriptor);
            // str collects index 0 (sessionId) and str2 index 1 (sessionToken); either stays null
            // only if its key never arrives, and the constructor then rejects the object.
            String str = null;
            boolean z = true;
            int i = 0;
            String str2 = null;
            while (z) {
                int decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor);
                if (decodeElementIndex != -1) {
                    if (decodeElementIndex == 0) {
                        str = beginStructure.decodeStringElement(serialDescriptor, 0);
                        // Each branch ORs in its own bit, so the two keys may come in either
                        // order.
                        i |= 1;
                    } else if (decodeElementIndex != 1) {
                        // Indices other than 0 and 1 are not in the descriptor and stop decoding.
                        throw new UnknownFieldException(decodeElementIndex);
                    } else {
                        str2 = beginStructure.decodeStringElement(serialDescriptor, 1);
                        i |= 2;
                    }
                } else {
                    z = false;
                }
            }
            beginStructure.endStructure(serialDescriptor);
            // Arguments go in the order mask, sessionId, sessionToken, matching str and str2.
            return new EntityTokbox(i, str, str2);
        }

        public final void serialize(@NotNull Encoder encoder, @NotNull EntityTokbox entityTokbox) {
            Checks.checkNotNullParameter(encoder, "encoder");
            Checks.checkNotNullParameter(entityTokbox, "value");
            SerialDescriptor serialDescriptor = descriptor;
            CompositeEncoder beginStructure = encoder.beginStructure(serialDescriptor);
            String str = entityTokbox.sessionId;
            CompositeEncoder elementEncoderImpl = beginStructure;
            // Written in descriptor order, sessionId at index 0 first, with no skipping because
            // both elements are required.
            elementEncoderImpl.encodeStringElement(serialDescriptor, 0, str);
            elementEncoderImpl.encodeStringElement(serialDescriptor, 1, entityTokbox.sessionToken);
            beginStructure.endStructure(serialDescriptor);
        }

        @Override // kotlinx.serialization.SerializationStrategy
        public void serialize(Encoder encoder, Object o) {
            serialize(encoder, (EntityTokbox) o);
        }
    }

    /**
     * A mask of 1 or 2 means one key is missing, and
     * construction does not complete.
     */
    public EntityTokbox(int seen1, String sessionId, String sessionToken) {
        // both fields are required: bits 0 and 1 of the mask
        if (3 == (seen1 & 3)) {
            this.sessionId = sessionId;
            this.sessionToken = sessionToken;
            return;
        }
        PluginExceptionsKt.throwMissingFieldException(seen1, 3, $serializer.INSTANCE.getDescriptor());
        throw null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EntityTokbox)) {
            return false;
        }
        EntityTokbox entityTokbox = (EntityTokbox) obj;
        // Both strings must match for two instances to be equal.
        return Checks.areEqual(this.sessionId, entityTokbox.sessionId) && Checks.areEqual(this.sessionToken, entityTokbox.sessionToken);
    }

    @Override
    public final int hashCode() {
        // Equals 31 * sessionId.hashCode() + sessionToken.hashCode(); for sessionId "a" (97) and
        // sessionToken "b" (98) that gives 97 * 31 + 98 = 3105. Both fields are dereferenced
        // without null checks.
        return this.sessionToken.hashCode() + (this.sessionId.hashCode() * 31);
    }

    @Override
    public final String toString() {
        // Produces the same name(field=value) text shape as the other models in this package.
        return StringUtils.concat("EntityTokbox(sessionId=", this.sessionId, ", sessionToken=", this.sessionToken, ")");
    }

    @Instrumented
    public static final class Companion {
        @NotNull
        public final KSerializer serializer() {
            // Returns the singleton $serializer that encodes and decodes this type.
            return $serializer.INSTANCE;
        }
    }
}
