/*
 * Holds a boolean source, an optional EntityLang and an optional list of EntityTransport values,
 * with equals, hashCode and toString over those three fields. Its $serializer maps them to indices
 * 0 to 2. The transport list is encoded through a c05 built from the EntityTransport base class
 * and its three subclasses (Rtmp, WebRtc and Bintu), each paired with its own serializer. That c05
 * construction is written out separately in childSerializers, twice in deserialize and in
 * serialize, so all four copies must stay identical. Decoding gathers a bit mask of read elements,
 * and the constructor throws uz4 for the first absent one.
 */
package com.lorvotix.seltarix.core.model;

import Axo5dsjZks.c05;
import Axo5dsjZks.c25;
import Axo5dsjZks.d05;
import Axo5dsjZks.eo4;
import Axo5dsjZks.f25;
import Axo5dsjZks.gn4;
import Axo5dsjZks.h45;
import Axo5dsjZks.k05;
import Axo5dsjZks.nn4;
import Axo5dsjZks.q35;
import Axo5dsjZks.u25;
import Axo5dsjZks.uz4;
import Axo5dsjZks.v15;
import Axo5dsjZks.v25;
import Axo5dsjZks.w15;
import Axo5dsjZks.y35;

import java.util.List;

import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@d05
public final class EntitySessionSeltarix {
    @NotNull
    public static final Companion Companion = new Companion(null);
    public final boolean source;
    public final EntityLang lang;
    public final List<EntityTransport> transport;

    @Nullable
    public final EntityLang getLang() {
        return this.lang;
    }

    public final boolean getSource() {
        return this.source;
    }

    @Nullable
    public final List<EntityTransport> getTransport() {
        return this.transport;
    }

    @Override
    public boolean equals(@Nullable Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof EntitySessionSeltarix)) {
            return false;
        }
        EntitySessionSeltarix entitySessionSeltarix = (EntitySessionSeltarix)object;
        if (this.source != entitySessionSeltarix.source) {
            return false;
        }
        if (nn4.b(this.lang, entitySessionSeltarix.lang) ^ true) {
            return false;
        }
        return (nn4.b(this.transport, entitySessionSeltarix.transport) ^ true) == false;
    }

    @Override
    public int hashCode() {
        int sourceHash = this.source ? 1 : 0;
        EntityLang language = this.lang;
        int langHash = language != null ? language.hashCode() : 0;
        List<EntityTransport> transports = this.transport;
        int transportHash = transports != null ? transports.hashCode() : 0;
        return (sourceHash * 31 + langHash) * 31 + transportHash;
    }

    @Override
    @NotNull
    public String toString() {
        return "EntitySessionSeltarix(source=" + this.source + ", lang=" + this.lang + ", transport=" + this.transport + ")";
    }

    // Used by the serializer; each bit of seen1 marks an element that was read.
    public EntitySessionSeltarix(int seen1, boolean source, @Nullable EntityLang lang, @Nullable List<EntityTransport> transport, @Nullable h45 serializationConstructorMarker) {
        if ((seen1 & 1) == 0) throw new uz4("source");
        this.source = source;
        if ((seen1 & 2) == 0) throw new uz4("lang");
        this.lang = lang;
        if ((seen1 & 4) == 0) throw new uz4("transport");
        this.transport = transport;
    }

    public static final class $serializer
    implements v25<EntitySessionSeltarix> {
        @NotNull
        public static final $serializer INSTANCE;
        @NotNull
        public static final SerialDescriptor descriptor;

        static {
            INSTANCE = new $serializer();
            // The j call order gives source index 0, lang 1 and transport 2, matching the bits 1,
            // 2 and 4 tested by the constructor.
            y35 classDescriptor = new y35("com.lorvotix.seltarix.core.model.EntitySessionSeltarix", INSTANCE, 3);
            classDescriptor.j("source", false);
            classDescriptor.j("lang", false);
            classDescriptor.j("transport", false);
            descriptor = classDescriptor;
        }

        private $serializer() {
        }

        @Override
        @NotNull
        public KSerializer<?>[] childSerializers() {
            // f25.b serves the boolean. lang goes through q35 around EntityLang's serializer, and
            // transport through q35 around c25 around c05. The KClass and KSerializer arrays list
            // Rtmp, WebRtc and Bintu in the same order, so a new subclass must go at the same
            // position in both arrays, in every copy.
            return new KSerializer[]{f25.b, new q35<EntityLang>(EntityLang.$serializer.INSTANCE), new q35<>(new c25<>(new c05<>("transport", eo4.b(EntityTransport.class), new KClass[]{eo4.b(EntityTransport.Rtmp.class), eo4.b(EntityTransport.WebRtc.class), eo4.b(EntityTransport.Bintu.class)}, new KSerializer[]{EntityTransport.Rtmp.$serializer.INSTANCE, EntityTransport.WebRtc.$serializer.INSTANCE, EntityTransport.Bintu.$serializer.INSTANCE})))};
        }

        @Override
        @NotNull
        public EntitySessionSeltarix deserialize(@NotNull Decoder decoder) {
            nn4.f(decoder, "decoder");
            SerialDescriptor serialDescriptor = this.getDescriptor();
            v15 input = decoder.a(serialDescriptor);
            Object lang;
            Object transport;
            boolean source;
            int seen;
            // When r() is true, the three elements are read once in index order and seen is set to
            // 7. lang and transport are read through m, as serialize writes them.
            if (input.r()) {
                source = input.i(serialDescriptor, 0);
                lang = input.m(serialDescriptor, 1, EntityLang.$serializer.INSTANCE, null);
                transport = input.m(serialDescriptor, 2, new c25<>(new c05<>("transport", eo4.b(EntityTransport.class), new KClass[]{eo4.b(EntityTransport.Rtmp.class), eo4.b(EntityTransport.WebRtc.class), eo4.b(EntityTransport.Bintu.class)}, new KSerializer[]{EntityTransport.Rtmp.$serializer.INSTANCE, EntityTransport.WebRtc.$serializer.INSTANCE, EntityTransport.Bintu.$serializer.INSTANCE})), null);
                seen = 7;
            } else {
                lang = null;
                transport = null;
                seen = 0;
                source = false;
                boolean reading = true;
                while (reading) {
                    // -1 ends the loop. Indices 0 to 2 read their element and set bits 1, 2 and 4,
                    // with lang and transport given their earlier value (null on first read). Any
                    // other index throws k05, and a source that never arrives stays false until
                    // the constructor throws.
                    int index = input.q(serialDescriptor);
                    switch (index) {
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            source = input.i(serialDescriptor, 0);
                            seen |= 1;
                            break;
                        case 1:
                            lang = input.m(serialDescriptor, 1, EntityLang.$serializer.INSTANCE, lang);
                            seen |= 2;
                            break;
                        case 2:
                            transport = input.m(serialDescriptor, 2, new c25<>(new c05<>("transport", eo4.b(EntityTransport.class), new KClass[]{eo4.b(EntityTransport.Rtmp.class), eo4.b(EntityTransport.WebRtc.class), eo4.b(EntityTransport.Bintu.class)}, new KSerializer[]{EntityTransport.Rtmp.$serializer.INSTANCE, EntityTransport.WebRtc.$serializer.INSTANCE, EntityTransport.Bintu.$serializer.INSTANCE})), transport);
                            seen |= 4;
                            break;
                        default:
                            throw new k05(index);
                    }
                }
            }
            // b closes the same descriptor after either branch, and only then does the constructor
            // check the mask.
            input.b(serialDescriptor);
            return new EntitySessionSeltarix(seen, source, (EntityLang) lang, (List) transport, null);
        }

        @Override
        @NotNull
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(@NotNull Encoder encoder, @NotNull EntitySessionSeltarix value) {
            nn4.f(encoder, "encoder");
            nn4.f(value, "value");
            SerialDescriptor serialDescriptor = this.getDescriptor();
            // Writes source with A, then lang and transport with m, in index order between a and
            // b. This differs from EntityRoom, where only the token element uses m.
            w15 output = encoder.a(serialDescriptor);
            output.A(serialDescriptor, 0, value.getSource());
            output.m(serialDescriptor, 1, EntityLang.$serializer.INSTANCE, value.getLang());
            output.m(serialDescriptor, 2, new c25<>(new c05<>("transport", eo4.b(EntityTransport.class), new KClass[]{eo4.b(EntityTransport.Rtmp.class), eo4.b(EntityTransport.WebRtc.class), eo4.b(EntityTransport.Bintu.class)}, new KSerializer[]{EntityTransport.Rtmp.$serializer.INSTANCE, EntityTransport.WebRtc.$serializer.INSTANCE, EntityTransport.Bintu.$serializer.INSTANCE})), value.getTransport());
            output.b(serialDescriptor);
        }

        @Override
        @NotNull
        public KSerializer<?>[] typeParametersSerializers() {
            return u25.a(this);
        }
    }

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final KSerializer<EntitySessionSeltarix> serializer() {
            return $serializer.INSTANCE;
        }

        public Companion(@NotNull gn4 marker) {
            this();
        }
    }

}
