package com.lorvotix.seltarix.authorization.rest;

import Axo5dsjZks.bk0;
import Axo5dsjZks.bw2;
import Axo5dsjZks.cp3;
import Axo5dsjZks.fi1;
import Axo5dsjZks.g83;
import Axo5dsjZks.i3;
import Axo5dsjZks.mt1;
import Axo5dsjZks.ve3;
import Axo5dsjZks.w40;
import Axo5dsjZks.wy1;
import Axo5dsjZks.x40;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.List;

import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

/**
 * This has the same shape as EntityRtcSessionsList: one required key, "sessions", with its list
 * serializer taken from its own lazy entry.
 */
@ve3
@Instrumented
public final class EntitySessionsList {
    @NotNull
    public static final Companion Companion = new Companion();

    // Serializer of the list property, created on first use
    public static final wy1[] childSerializers = new wy1[]{kotlin.a.b(LazyThreadSafetyMode.PUBLICATION, new i3(20))};

    public final List sessions;

    @bk0
    @Instrumented
    public static final class $serializer implements fi1 {

        @NotNull
        public static final $serializer INSTANCE = new $serializer();

        @NotNull
        private static final SerialDescriptor descriptor;
        public static final int $stable = 8;

        static {
            // "sessions" is element index 0. The deserialize, serialize and childSerializers
            // methods all address it by that index.
            bw2 classSerialDescriptor = new bw2("com.lorvotix.seltarix.authorization.rest.EntitySessionsList", INSTANCE, 1);
            classSerialDescriptor.j("sessions", false);
            descriptor = classSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        @NotNull
        public final KSerializer[] childSerializers() {
            wy1[] lazyValueArr = EntitySessionsList.childSerializers;
            // A lazy entry in PUBLICATION mode may be initialized more than once under concurrent
            // first use, but every caller sees the same stored value.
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
            return g83.d;
        }

        @Override // kotlinx.serialization.DeserializationStrategy
        @NotNull
        public final EntitySessionsList deserialize(@NotNull Decoder decoder) {
            mt1.v(decoder, "decoder");
            SerialDescriptor serialDescriptor = descriptor;
            w40 beginStructure = decoder.c(serialDescriptor);
            wy1[] lazyValueArr = EntitySessionsList.childSerializers;
            List list = null;
            boolean z = true;
            int i = 0;
            while (z) {
                // Decoding stops at -1. Any index other than 0 throws, and a duplicate "sessions"
                // key replaces the earlier list.
                int decodeElementIndex = beginStructure.t(serialDescriptor);
                if (decodeElementIndex != -1) {
                    if (decodeElementIndex != 0) {
                        throw new UnknownFieldException(decodeElementIndex);
                    }
                    list = (List) beginStructure.x(serialDescriptor, 0, (KSerializer) lazyValueArr[0].getValue(), list);
                    // Assigned rather than OR-ed, because bit 0 is the only field bit.
                    i = 1;
                } else {
                    z = false;
                }
            }
            // The structure must be closed before building the object. An absent key is then
            // caught by the constructor's mask check.
            beginStructure.a(serialDescriptor);
            return new EntitySessionsList(i, list);
        }

        public final void serialize(@NotNull Encoder encoder, @NotNull EntitySessionsList entitySessionsList) {
            mt1.v(encoder, "encoder");
            mt1.v(entitySessionsList, "value");
            SerialDescriptor serialDescriptor = descriptor;
            x40 beginStructure = encoder.c(serialDescriptor);
            wy1[] lazyValueArr = EntitySessionsList.childSerializers;
            KSerializer kSerializer = (KSerializer) lazyValueArr[0].getValue();
            List list = entitySessionsList.sessions;
            ((cp3) beginStructure).y(serialDescriptor, 0, kSerializer, list);
            beginStructure.a(serialDescriptor);
        }

        @Override // kotlinx.serialization.SerializationStrategy
        public void serialize(Encoder encoder, Object o) {
            serialize(encoder, (EntitySessionsList) o);
        }
    }

    /**
     * A mask without bit 0 means "sessions" never arrived. The call below runs, and the following
     * throw prevents a partly built instance.
     */
    public EntitySessionsList(int i, List list) {
        // bit 0 of the mask marks the required "sessions" field as present
        if (1 == (i & 1)) {
            this.sessions = list;
        } else {
            g83.X(i, 1, $serializer.INSTANCE.getDescriptor());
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
        return mt1.n(this.sessions, ((EntitySessionsList) obj).sessions);
    }

    @Override
    public final int hashCode() {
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
            return $serializer.INSTANCE;
        }
    }
}
