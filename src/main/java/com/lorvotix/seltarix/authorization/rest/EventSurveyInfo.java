package com.lorvotix.seltarix.authorization.rest;

import Axo5dsjZks.bk0;
import Axo5dsjZks.bw2;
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
 * This is the only class here whose field is optional: "surveys" may be absent, and the field then
 * stays null.
 */
@ve3
@Instrumented
public final class EventSurveyInfo {
    @NotNull
    public static final Companion Companion = new Companion();

    public final List surveys;

    // Serializer of the list property, created on first use
    public static final wy1[] childSerializers = new wy1[]{kotlin.a.b(LazyThreadSafetyMode.PUBLICATION, new i3(25))};

    @bk0
    @Instrumented
    public static final class $serializer implements fi1 {

        @NotNull
        public static final $serializer INSTANCE = new $serializer();

        @NotNull
        private static final SerialDescriptor descriptor;
        public static final int $stable = 8;

        static {
            bw2 classSerialDescriptor = new bw2("com.lorvotix.seltarix.authorization.rest.EventSurveyInfo", INSTANCE, 1);
            // The true flag marks "surveys" as optional, which is why the constructor also accepts
            // a zero mask.
            classSerialDescriptor.j("surveys", true);
            descriptor = classSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        @NotNull
        public final KSerializer[] childSerializers() {
            wy1[] lazyValueArr = EventSurveyInfo.childSerializers;
            return new KSerializer[]{mt1.N((KSerializer) lazyValueArr[0].getValue())};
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
        public final EventSurveyInfo deserialize(@NotNull Decoder decoder) {
            mt1.v(decoder, "decoder");
            SerialDescriptor serialDescriptor = descriptor;
            w40 beginStructure = decoder.c(serialDescriptor);
            wy1[] lazyValueArr = EventSurveyInfo.childSerializers;
            List list = null;
            boolean z = true;
            // An empty object leaves the mask at 0 and the list null, and this still yields a
            // valid instance.
            int i = 0;
            while (z) {
                int decodeElementIndex = beginStructure.t(serialDescriptor);
                if (decodeElementIndex != -1) {
                    if (decodeElementIndex != 0) {
                        throw new UnknownFieldException(decodeElementIndex);
                    }
                    // A repeated "surveys" key passes the earlier list in and replaces it. Any
                    // index other than 0 throws before reaching here.
                    list = (List) beginStructure.v(serialDescriptor, 0, (KSerializer) lazyValueArr[0].getValue(), list);
                    i = 1;
                } else {
                    z = false;
                }
            }
            beginStructure.a(serialDescriptor);
            return new EventSurveyInfo(i, list);
        }

        public final void serialize(@NotNull Encoder encoder, @NotNull EventSurveyInfo eventSurveyInfo) {
            mt1.v(encoder, "encoder");
            mt1.v(eventSurveyInfo, "value");
            List list = eventSurveyInfo.surveys;
            SerialDescriptor serialDescriptor = descriptor;
            x40 beginStructure = encoder.c(serialDescriptor);
            wy1[] lazyValueArr = EventSurveyInfo.childSerializers;
            // the optional field is skipped while null, unless defaults are to be encoded
            if (beginStructure.r(serialDescriptor) || list != null) {
                beginStructure.k(serialDescriptor, 0, (KSerializer) lazyValueArr[0].getValue(), list);
            }
            beginStructure.a(serialDescriptor);
        }

        @Override // kotlinx.serialization.SerializationStrategy
        public void serialize(Encoder encoder, Object o) {
            serialize(encoder, (EventSurveyInfo) o);
        }
    }

    /**
     * This produces the same state as decoding an object without "surveys".
     */
    public EventSurveyInfo() {
        this.surveys = null;
    }

    /**
     * Unlike the other classes here, this constructor never rejects a mask: both 0 and 1 build an
     * instance.
     */
    public EventSurveyInfo(int i, List list) {
        // "surveys" is optional and defaults to null when absent
        if ((i & 1) == 0) {
            this.surveys = null;
        } else {
            this.surveys = list;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EventSurveyInfo)) {
            return false;
        }
        return mt1.n(this.surveys, ((EventSurveyInfo) obj).surveys);
    }

    @Override
    public final int hashCode() {
        List list = this.surveys;
        // Instances with null surveys all hash to 0, whichever constructor made them.
        if (list == null) {
            return 0;
        }
        return list.hashCode();
    }

    @Override
    public final String toString() {
        return "EventSurveyInfo(surveys=" + this.surveys + ")";
    }

    @Instrumented
    public static final class Companion {
        @NotNull
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }
}
