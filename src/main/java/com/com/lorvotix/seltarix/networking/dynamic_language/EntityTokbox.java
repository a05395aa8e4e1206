/*
 * Holds a sessionId and sessionToken pair, both required strings, with value equality and its own
 * kotlinx.serialization serializer. EntityRtcSession's serializer calls into $serializer here for
 * its tokbox element, so this type is decoded and encoded as a nested structure inside that
 * record. deserialize sets bit 0 for sessionId and bit 1 for sessionToken, and the constructor
 * refuses the object unless both bits are set. serialize writes the two strings back as elements 0
 * and 1.
 */
package com.com.lorvotix.seltarix.networking.dynamic_language;

import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import app.core.Checks;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.StringSerializer;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

@Instrumented
@Serializable
public final class EntityTokbox {
    @NotNull
    public static final Companion Companion = new Companion();
    @NotNull
    public final String sessionId;
    @NotNull
    public final String sessionToken;

    // Used by the generated serializer; seen1 holds one bit per field that was read.
    public EntityTokbox(int seen1, String sessionId, String sessionToken) {
        // 3 covers bits 0 and 1. If only sessionId is present, seen1 is 1 and 1 & 3 = 1, so
        // throwMissingFieldException throws before any field is set.
        if (3 != (seen1 & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 3, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.sessionId = sessionId;
        this.sessionToken = sessionToken;
    }

    @Override
    public final boolean equals(Object other) {
        // Compares sessionId, then sessionToken, through Checks.areEqual and returns false on the
        // first difference.
        if (this == other) {
            return true;
        }
        if (!(other instanceof EntityTokbox)) {
            return false;
        }
        EntityTokbox tokbox = (EntityTokbox) other;
        if (!Checks.areEqual(sessionId, tokbox.sessionId)) {
            return false;
        }
        if (!Checks.areEqual(sessionToken, tokbox.sessionToken)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the fields as sessionId.hashCode() * 31 + sessionToken.hashCode(); for "a" and
        // "b" that is 97 * 31 + 98 = 3105.
        int result = sessionId.hashCode() * 31;
        return sessionToken.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "EntityTokbox(sessionId=" + sessionId + ", sessionToken=" + sessionToken + ")";
    }

    @Instrumented
    public static final class $serializer implements GeneratedSerializer {
        @NotNull
        public static final $serializer INSTANCE;
        @NotNull
        private static final SerialDescriptor descriptor;
        private $serializer() {}

        @Override
        @NotNull
        public KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        @NotNull
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        @NotNull
        public KSerializer[] childSerializers() {
            // Holds one StringSerializer per element, in index order 0 then 1, matching the
            // descriptor.
            StringSerializer string = StringSerializer.INSTANCE;
            KSerializer[] serializers = new KSerializer[]{(KSerializer)string, (KSerializer)string};
            return serializers;
        }

        @Override
        @NotNull
        public EntityTokbox deserialize(@NotNull Decoder decoder) {
            Checks.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(descriptor);
            int seen1 = 0;
            String sessionId = null;
            String sessionToken = null;
            boolean flag = true;
            while (true) {
                int index;
                if (flag) {
                    // Pulls element indices until -1. Each case stores its string and sets its
                    // bit, a repeated key overwrites the earlier value, and any other index throws
                    // UnknownFieldException.
                    index = composite.decodeElementIndex(descriptor);
                    switch(index) {
                        case -1:
                            flag = false;
                            break;
                        case 0:
                            sessionId = composite.decodeStringElement(descriptor, 0);
                            seen1 |= 1;
                            break;
                        case 1:
                            sessionToken = composite.decodeStringElement(descriptor, 1);
                            seen1 |= 2;
                            break;
                        default:
                            throw new UnknownFieldException(index);
                    }
                    continue;
                }

                // The structure is closed before the constructor runs its seen1 check.
                composite.endStructure(descriptor);
                return new EntityTokbox(seen1, sessionId, sessionToken);
            }
        }

        public void serialize(@NotNull Encoder encoder, @NotNull EntityTokbox value) {
            Checks.checkNotNullParameter(encoder, "encoder");
            Checks.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder composite = encoder.beginStructure(descriptor);
            CompositeEncoder elements = composite;
            // Writes both strings in index order inside one structure, so the pair is emitted as a
            // unit within the enclosing EntityRtcSession.
            elements.encodeStringElement(descriptor, 0, value.sessionId);
            elements.encodeStringElement(descriptor, 1, value.sessionToken);
            composite.endStructure(descriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            // This is the untyped entry point; any other type makes the cast throw
            // ClassCastException.
            serialize(encoder, (EntityTokbox) value);
        }

        static {
            // INSTANCE is set before the descriptor that refers to it is built. The count 2 must
            // match the two addElement calls, and both elements are marked required.
            $serializer instance = new $serializer();
            INSTANCE = instance;
            PluginGeneratedSerialDescriptor classDescriptor = new PluginGeneratedSerialDescriptor("com.com.lorvotix.seltarix.networking.dynamic_language.EntityTokbox", (GeneratedSerializer)instance, 2);
            classDescriptor.addElement("sessionId", false);
            classDescriptor.addElement("sessionToken", false);
            descriptor = classDescriptor;
        }
    }

    @Instrumented
    public static final class Companion {
        /**
         * Hands out the single $serializer instance.
         */
        @NotNull
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }
}
