/*
 * Holds one required list of EntityRtcSession values under the key "sessions" and converts it to
 * and from any kotlinx.serialization format. Decoding goes through $serializer.deserialize, which
 * reads keys until the decoder reports the end, records the keys it saw in an int mask, and passes
 * the mask to the two-argument constructor, which rejects input that lacks "sessions". Encoding
 * writes that one element back with the same list serializer, taken from the static lazy
 * childSerializers array so both directions share one instance. Companion.serializer exposes the
 * singleton $serializer to callers that need a KSerializer.
 */
package com.lorvotix.seltarix.authorization.rest;

import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.ArrayListSerializer;
import app.core.Checks;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlin.Lazy;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.List;

import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

@Serializable
@Instrumented
public final class EntityRtcSessionsList {
    @NotNull
    public static final Companion Companion = new Companion();

    // Serializer of the list property, created on first use
    public static final Lazy[] childSerializers = new Lazy[]{kotlin.LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> new ArrayListSerializer(EntityRtcSession.$serializer.INSTANCE))};

    /**
     * Expected to be non-null: deserialize reads it with the non-nullable element call, and
     * hashCode calls into it without a null check.
     */
    public final List sessions;
    @Instrumented
    public static final class $serializer implements GeneratedSerializer {

        @NotNull
        public static final $serializer INSTANCE = new $serializer();

        @NotNull
        private static final SerialDescriptor descriptor;
        public static final int $stable = 8;

        static {
            // The descriptor has a single element at index 0; the false passed to addElement marks
            // it as required, so a missing key fails in the constructor instead of taking a
            // default.
            PluginGeneratedSerialDescriptor classSerialDescriptor = new PluginGeneratedSerialDescriptor("com.lorvotix.seltarix.authorization.rest.EntityRtcSessionsList", INSTANCE, 1);
            classSerialDescriptor.addElement("sessions", false);
            descriptor = classSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        @NotNull
        public final KSerializer[] childSerializers() {
            Lazy[] lazyValueArr = EntityRtcSessionsList.childSerializers;
            // Resolves the lazy on first use; deserialize and serialize read the same slot, so all
            // three see one list serializer.
            return new KSerializer[]{(KSerializer) lazyValueArr[0].getValue()};
        }

        @Override // kotlinx.serialization.KSerializer
        @NotNull
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        @NotNull
        public KSerializer[] typeParametersSerializers() {
            // The class has no type parameters, so the shared empty array is returned.
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override // kotlinx.serialization.DeserializationStrategy
        @NotNull
        public final EntityRtcSessionsList deserialize(@NotNull Decoder decoder) {
            Checks.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = descriptor;
            CompositeDecoder beginStructure = decoder.beginStructure(serialDescriptor);
            Lazy[] lazyValueArr = EntityRtcSessionsList.childSerializers;
            List list = null;
            boolean z = true;
            int i = 0;
            while (z) {
                // The decoder yields the descriptor index of each key it meets, or -1
                // (CompositeDecoder.DECODE_DONE) once the object ends.
                int decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor);
                if (decodeElementIndex != -1) {
                    if (decodeElementIndex != 0) {
                        // Index 0 is the only element, so any other index stops decoding.
                        throw new UnknownFieldException(decodeElementIndex);
                    }
                    // The list decoded so far is passed back as the previous value, which the
                    // decoder may use if "sessions" appears more than once.
                    list = beginStructure.decodeSerializableElement(serialDescriptor, 0, (KSerializer) lazyValueArr[0].getValue(), list);
                    i = 1;
                } else {
                    z = false;
                }
            }
            beginStructure.endStructure(serialDescriptor);
            // An input with no keys leaves i at 0 and list null, so this call ends in the
            // missing-field error for "sessions".
            return new EntityRtcSessionsList(i, list);
        }

        public final void serialize(@NotNull Encoder encoder, @NotNull EntityRtcSessionsList entityRtcSessionsList) {
            Checks.checkNotNullParameter(encoder, "encoder");
            Checks.checkNotNullParameter(entityRtcSessionsList, "value");
            SerialDescriptor serialDescriptor = descriptor;
            CompositeEncoder beginStructure = encoder.beginStructure(serialDescriptor);
            Lazy[] lazyValueArr = EntityRtcSessionsList.childSerializers;
            KSerializer kSerializer = (KSerializer) lazyValueArr[0].getValue();
            List list = entityRtcSessionsList.sessions;
            // Written unconditionally because the element is required.
            beginStructure.encodeSerializableElement(serialDescriptor, 0, kSerializer, list);
            beginStructure.endStructure(serialDescriptor);
        }

        @Override // kotlinx.serialization.SerializationStrategy
        public void serialize(Encoder encoder, Object o) {
            serialize(encoder, (EntityRtcSessionsList) o);
        }
    }

    /**
     * seen1 is the presence mask built by deserialize. Without bit 0, the call below runs, and the
     * throw after it makes sure no instance is created even if that call returns.
     */
    public EntityRtcSessionsList(int seen1, List sessions) {
        // bit 0 of the mask marks the required "sessions" field as present
        if (1 == (seen1 & 1)) {
            this.sessions = sessions;
        } else {
            PluginExceptionsKt.throwMissingFieldException(seen1, 1, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EntityRtcSessionsList)) {
            return false;
        }
        return Checks.areEqual(this.sessions, ((EntityRtcSessionsList) obj).sessions);
    }

    @Override
    public final int hashCode() {
        return this.sessions.hashCode();
    }

    @Override
    public final String toString() {
        return "EntityRtcSessionsList(sessions=" + this.sessions + ")";
    }

    @Instrumented
    public static final class Companion {
        @NotNull
        public final KSerializer serializer() {
            // Returns the shared singleton, so every caller sees the same descriptor and the same
            // lazily built child serializer.
            return $serializer.INSTANCE;
        }
    }
}
