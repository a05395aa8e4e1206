/*
 * Wraps one required list of EntitySession values under the key "sessions" and supplies its
 * kotlinx.serialization serializer. $serializer.deserialize loops over decoder indices, keeps the
 * decoded list and a presence mask, and calls the mask constructor, which throws when "sessions"
 * was never seen; serialize writes the list back as element 0. Both directions take the list
 * serializer from the static childSerializers array, whose lazy wraps EntitySession.$serializer in
 * an ArrayListSerializer the first time it is read. Companion.serializer returns the singleton
 * through which all of this is reached.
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
public final class EntitySessionsList {
    @NotNull
    public static final Companion Companion = new Companion();

    // Serializer of the list property, created on first use
    public static final Lazy[] childSerializers = new Lazy[]{kotlin.LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> new ArrayListSerializer(EntitySession.$serializer.INSTANCE))};

    /**
     * Nullable only in its type: decoding fills it through decodeSerializableElement, the
     * non-nullable call, and hashCode calls into it directly.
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
            PluginGeneratedSerialDescriptor classSerialDescriptor = new PluginGeneratedSerialDescriptor("com.lorvotix.seltarix.authorization.rest.EntitySessionsList", INSTANCE, 1);
            // Required element, so an input with no keys decodes to mask 0 and is rejected by the
            // constructor.
            classSerialDescriptor.addElement("sessions", false);
            descriptor = classSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        @NotNull
        public final KSerializer[] childSerializers() {
            Lazy[] lazyValueArr = EntitySessionsList.childSerializers;
            // With LazyThreadSafetyMode.PUBLICATION, concurrent first reads may each build a
            // serializer, but only one value is published and returned from then on.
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
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override // kotlinx.serialization.DeserializationStrategy
        @NotNull
        public final EntitySessionsList deserialize(@NotNull Decoder decoder) {
            Checks.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = descriptor;
            CompositeDecoder beginStructure = decoder.beginStructure(serialDescriptor);
            Lazy[] lazyValueArr = EntitySessionsList.childSerializers;
            List list = null;
            boolean z = true;
            int i = 0;
            while (z) {
                // -1 ends the object; any other value is a descriptor index, and only 0 is
                // defined.
                int decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor);
                if (decodeElementIndex != -1) {
                    if (decodeElementIndex != 0) {
                        throw new UnknownFieldException(decodeElementIndex);
                    }
                    // The earlier list is passed as the previous value, so a repeated "sessions"
                    // key is decoded again into the same local.
                    list = beginStructure.decodeSerializableElement(serialDescriptor, 0, (KSerializer) lazyValueArr[0].getValue(), list);
                    // A plain assignment is enough here because bit 0 is the only bit in the mask.
                    i = 1;
                } else {
                    z = false;
                }
            }
            beginStructure.endStructure(serialDescriptor);
            // Mask 1 builds the instance; mask 0 throws from the constructor.
            return new EntitySessionsList(i, list);
        }

        public final void serialize(@NotNull Encoder encoder, @NotNull EntitySessionsList entitySessionsList) {
            Checks.checkNotNullParameter(encoder, "encoder");
            Checks.checkNotNullParameter(entitySessionsList, "value");
            SerialDescriptor serialDescriptor = descriptor;
            CompositeEncoder beginStructure = encoder.beginStructure(serialDescriptor);
            Lazy[] lazyValueArr = EntitySessionsList.childSerializers;
            KSerializer kSerializer = (KSerializer) lazyValueArr[0].getValue();
            List list = entitySessionsList.sessions;
            // Encoded unconditionally since the element is not optional.
            beginStructure.encodeSerializableElement(serialDescriptor, 0, kSerializer, list);
            beginStructure.endStructure(serialDescriptor);
        }

        @Override // kotlinx.serialization.SerializationStrategy
        public void serialize(Encoder encoder, Object o) {
            serialize(encoder, (EntitySessionsList) o);
        }
    }

    public EntitySessionsList(int seen1, List sessions) {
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
        if (!(obj instanceof EntitySessionsList)) {
            return false;
        }
        return Checks.areEqual(this.sessions, ((EntitySessionsList) obj).sessions);
    }

    @Override
    public final int hashCode() {
        // Delegates to the list's hash, so instances whose lists are equal under equals also hash
        // alike.
        return this.sessions.hashCode();
    }

    @Override
    public final String toString() {
        return "EntitySessionsList(sessions=" + this.sessions + ")";
    }

    @Instrumented
    public static final class Companion {
        @NotNull
        public final KSerializer serializer() {
            // Entry point that returns the singleton $serializer for encoding or decoding this
            // type.
            return $serializer.INSTANCE;
        }
    }
}
