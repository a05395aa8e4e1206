/*
 * Holds an optional, nullable list of SurveyInfo entries under the key "surveys" and serializes it
 * with kotlinx.serialization. The element is optional: a missing key decodes to null instead of
 * failing, and serialize leaves the key out while the list is null unless the encoder asks for
 * defaults. Deserialize builds a presence mask and passes it to the two-argument constructor,
 * which uses the mask only to choose between the decoded list and the null default. The
 * no-argument constructor yields that same default state.
 */
package com.lorvotix.seltarix.authorization.rest;

import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.ArrayListSerializer;
import app.core.Checks;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlin.Lazy;
import kotlinx.serialization.encoding.CompositeEncoder;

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
public final class EventSurveyInfo {
    @NotNull
    public static final Companion Companion = new Companion();

    /**
     * Null when the key was absent, when it held an explicit null, or after the no-argument
     * constructor; hashCode and serialize both test for null before use.
     */
    public final List surveys;

    // Serializer of the list property, created on first use
    public static final Lazy[] childSerializers = new Lazy[]{kotlin.LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> new ArrayListSerializer(SurveyInfo.$serializer.INSTANCE))};
    @Instrumented
    public static final class $serializer implements GeneratedSerializer {

        @NotNull
        public static final $serializer INSTANCE = new $serializer();

        @NotNull
        private static final SerialDescriptor descriptor;
        public static final int $stable = 8;

        static {
            PluginGeneratedSerialDescriptor classSerialDescriptor = new PluginGeneratedSerialDescriptor("com.lorvotix.seltarix.authorization.rest.EventSurveyInfo", INSTANCE, 1);
            // true marks "surveys" optional, which is what lets an input without the key reach the
            // constructor and decode to null.
            classSerialDescriptor.addElement("surveys", true);
            descriptor = classSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        @NotNull
        public final KSerializer[] childSerializers() {
            Lazy[] lazyValueArr = EventSurveyInfo.childSerializers;
            // Wrapped with Checks.nullable to match the nullable element calls used in deserialize
            // and serialize.
            return new KSerializer[]{Checks.nullable((KSerializer) lazyValueArr[0].getValue())};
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
        public final EventSurveyInfo deserialize(@NotNull Decoder decoder) {
            Checks.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = descriptor;
            CompositeDecoder beginStructure = decoder.beginStructure(serialDescriptor);
            Lazy[] lazyValueArr = EventSurveyInfo.childSerializers;
            List list = null;
            boolean z = true;
            int i = 0;
            while (z) {
                // -1 ends the object; index 0 is the only element the descriptor defines.
                int decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor);
                if (decodeElementIndex != -1) {
                    if (decodeElementIndex != 0) {
                        // Any index other than 0 is outside the descriptor and stops decoding.
                        throw new UnknownFieldException(decodeElementIndex);
                    }
                    // Nullable call: an explicit null for "surveys" is stored as null while the
                    // mask bit is still set.
                    list = beginStructure.decodeNullableSerializableElement(serialDescriptor, 0, (KSerializer) lazyValueArr[0].getValue(), list);
                    i = 1;
                } else {
                    z = false;
                }
            }
            beginStructure.endStructure(serialDescriptor);
            // i stays 0 when the key never came, and the constructor then falls back to null
            // instead of throwing.
            return new EventSurveyInfo(i, list);
        }

        public final void serialize(@NotNull Encoder encoder, @NotNull EventSurveyInfo eventSurveyInfo) {
            Checks.checkNotNullParameter(encoder, "encoder");
            Checks.checkNotNullParameter(eventSurveyInfo, "value");
            // Read before writing anything, because the null test below decides whether element 0
            // is emitted at all.
            List list = eventSurveyInfo.surveys;
            SerialDescriptor serialDescriptor = descriptor;
            CompositeEncoder beginStructure = encoder.beginStructure(serialDescriptor);
            Lazy[] lazyValueArr = EventSurveyInfo.childSerializers;
            // the optional field is skipped while null, unless defaults are to be encoded
            if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 0) || list != null) {
                beginStructure.encodeNullableSerializableElement(serialDescriptor, 0, (KSerializer) lazyValueArr[0].getValue(), list);
            }
            beginStructure.endStructure(serialDescriptor);
        }

        @Override // kotlinx.serialization.SerializationStrategy
        public void serialize(Encoder encoder, Object o) {
            serialize(encoder, (EventSurveyInfo) o);
        }
    }

    /**
     * Gives the same state as decoding an input with no "surveys" key.
     */
    public EventSurveyInfo() {
        this.surveys = null;
    }

    public EventSurveyInfo(int seen1, List surveys) {
        // "surveys" is optional and defaults to null when absent
        if ((seen1 & 1) == 0) {
            this.surveys = null;
        } else {
            // A key that was present keeps its decoded value, including an explicit null.
            this.surveys = surveys;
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
        // The default instance and one decoded with an explicit null both hold null here, so they
        // compare equal.
        return Checks.areEqual(this.surveys, ((EventSurveyInfo) obj).surveys);
    }

    @Override
    public final int hashCode() {
        List list = this.surveys;
        // 0 for a null list keeps hashCode consistent with equals for every instance whose list is
        // null.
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
            // Returns the singleton $serializer, the entry point for encoding or decoding this
            // type.
            return $serializer.INSTANCE;
        }
    }
}
