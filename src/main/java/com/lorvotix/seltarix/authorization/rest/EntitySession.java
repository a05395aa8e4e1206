/*
 * Models a session entry with a required boolean source, a nullable EntityLang and a nullable list
 * of EntityTransport values, and serializes it with kotlinx.serialization. The descriptor fixes
 * the element order source, lang, transport at indices 0, 1 and 2. Deserialize fills a local for
 * each index that arrives, ORs 1, 2 or 4 into a mask, and hands everything to the mask-checking
 * constructor. Serialize writes all three elements in the same index order, reusing the lazily
 * built list serializer from slot 2 of childSerializers. Although lang and transport may hold
 * null, each key must still be present in the input.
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
import kotlinx.serialization.internal.BooleanSerializer;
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
public final class EntitySession {
    @NotNull
    public static final Companion Companion = new Companion();

    /**
     * Nullable: it is decoded and encoded through the nullable element calls, so an explicit null
     * in the input is accepted.
     */
    public final EntityLang lang;

    public final boolean source;

    public final List transport;

    // Only the list property needs a lazily created serializer
    public static final Lazy[] childSerializers = {null, null, kotlin.LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> new ArrayListSerializer(EntityTransport.Companion.serializer()))};
    @Instrumented
    public static final class $serializer implements GeneratedSerializer {

        @NotNull
        public static final $serializer INSTANCE = new $serializer();

        @NotNull
        private static final SerialDescriptor descriptor;
        public static final int $stable = 8;

        static {
            PluginGeneratedSerialDescriptor classSerialDescriptor = new PluginGeneratedSerialDescriptor("com.lorvotix.seltarix.authorization.rest.EntitySession", INSTANCE, 3);
            // These addElement calls fix the indices used below, which differ from the field
            // declaration order; reordering them would change which local each index fills.
            classSerialDescriptor.addElement("source", false);
            classSerialDescriptor.addElement("lang", false);
            // All three elements are marked required, so a key present with a null value passes
            // while an absent key fails in the constructor.
            classSerialDescriptor.addElement("transport", false);
            descriptor = classSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        @NotNull
        public final KSerializer[] childSerializers() {
            Lazy[] lazyValueArr = EntitySession.childSerializers;
            // Slots 0 and 1 of childSerializers hold null because the boolean and EntityLang
            // serializers are singletons; only slot 2 is read here.
            return new KSerializer[]{BooleanSerializer.INSTANCE, Checks.nullable(EntityLang.$serializer.INSTANCE), Checks.nullable((KSerializer) lazyValueArr[2].getValue())};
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
        public final EntitySession deserialize(@NotNull Decoder decoder) {
            Checks.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = descriptor;
            CompositeDecoder beginStructure = decoder.beginStructure(serialDescriptor);
            Lazy[] lazyValueArr = EntitySession.childSerializers;
            EntityLang entityLang = null;
            List list = null;
            boolean z = true;
            int i = 0;
            // Stays false until index 0 is decoded; if that key never arrives, the mask check
            // rejects the object, so this default never reaches an instance.
            boolean z2 = false;
            while (z) {
                int decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor);
                if (decodeElementIndex != -1) {
                    if (decodeElementIndex != 0) {
                        if (decodeElementIndex != 1) {
                            if (decodeElementIndex != 2) {
                                throw new UnknownFieldException(decodeElementIndex);
                            }
                            list = beginStructure.decodeNullableSerializableElement(serialDescriptor, 2, (KSerializer) lazyValueArr[2].getValue(), list);
                            // Each branch ORs in its own bit, so keys may arrive in any order;
                            // after source, lang and transport the mask is 1|2|4 = 7.
                            i |= 4;
                        } else {
                            entityLang = beginStructure.decodeNullableSerializableElement(serialDescriptor, 1, EntityLang.$serializer.INSTANCE, entityLang);
                            i |= 2;
                        }
                    } else {
                        z2 = beginStructure.decodeBooleanElement(serialDescriptor, 0);
                        i |= 1;
                    }
                } else {
                    z = false;
                }
            }
            beginStructure.endStructure(serialDescriptor);
            // Example: an input with only source and lang gives i = 1|2 = 3, and 3 & 7 is not 7,
            // so the constructor raises the missing-field error.
            return new EntitySession(i, z2, entityLang, list);
        }

        public final void serialize(@NotNull Encoder encoder, @NotNull EntitySession entitySession) {
            Checks.checkNotNullParameter(encoder, "encoder");
            Checks.checkNotNullParameter(entitySession, "value");
            SerialDescriptor serialDescriptor = descriptor;
            CompositeEncoder beginStructure = encoder.beginStructure(serialDescriptor);
            Lazy[] lazyValueArr = EntitySession.childSerializers;
            boolean z = entitySession.source;
            CompositeEncoder elementEncoderImpl = beginStructure;
            // Elements are written in index order 0, 1, 2 even when lang or transport is null,
            // since none of them is optional.
            elementEncoderImpl.encodeBooleanElement(serialDescriptor, 0, z);
            elementEncoderImpl.encodeNullableSerializableElement(serialDescriptor, 1, EntityLang.$serializer.INSTANCE, entitySession.lang);
            elementEncoderImpl.encodeNullableSerializableElement(serialDescriptor, 2, (KSerializer) lazyValueArr[2].getValue(), entitySession.transport);
            beginStructure.endStructure(serialDescriptor);
        }

        @Override // kotlinx.serialization.SerializationStrategy
        public void serialize(Encoder encoder, Object o) {
            serialize(encoder, (EntitySession) o);
        }
    }

    public EntitySession(int seen1, boolean source, EntityLang entityLang, List transport) {
        // all three fields are required: bits 0..2 of the mask
        if (7 == (seen1 & 7)) {
            this.source = source;
            this.lang = entityLang;
            this.transport = transport;
            return;
        }
        PluginExceptionsKt.throwMissingFieldException(seen1, 7, $serializer.INSTANCE.getDescriptor());
        throw null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EntitySession)) {
            return false;
        }
        EntitySession entitySession = (EntitySession) obj;
        // The boolean is compared directly; the two nullable references go through
        // Checks.areEqual.
        return this.source == entitySession.source && Checks.areEqual(this.lang, entitySession.lang) && Checks.areEqual(this.transport, entitySession.transport);
    }

    @Override
    public final int hashCode() {
        // Combines the parts with multiplier 31 and uses 0 for null parts; for source=true with
        // lang and transport null the result is Boolean.hashCode(true) * 31 * 31 = 1231 * 961 =
        // 1182991.
        int m = Boolean.hashCode(this.source) * 31;
        EntityLang entityLang = this.lang;
        int hashCode = (m + (entityLang == null ? 0 : entityLang.hashCode())) * 31;
        List list = this.transport;
        return hashCode + (list != null ? list.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "EntitySession(source=" + this.source + ", lang=" + this.lang + ", transport=" + this.transport + ")";
    }

    @Instrumented
    public static final class Companion {
        @NotNull
        public final KSerializer serializer() {
            // Returns the singleton $serializer, which callers use to encode or decode this type.
            return $serializer.INSTANCE;
        }
    }
}
