/*
 * Holds one subtitle entry (an event id, its text, a speaker and a SubtitleType) as an immutable
 * value and converts it to and from any kotlinx.serialization format. Decoding runs through
 * $serializer.deserialize, which reads elements in whatever order the decoder reports them and
 * records each one in a bit mask. It hands that mask to the constructor, which rejects the record
 * unless all four elements were seen. Encoding writes the four elements in descriptor order.
 * childSerializers, deserialize and serialize share the serializers array, so its slots must stay
 * aligned with element indices 0 to 3.
 */
package com.lorvotix.seltarix.subtitles;

import app.core.Checks;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.EnumsKt;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.StringSerializer;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

@Serializable
@Instrumented
public final class SubtitleData {
    @NotNull
    public static final Companion Companion = new Companion();
    // Only the "type" element needs its own serializer, created lazily
    public static final Lazy[] serializers = {null, null, null, LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> EnumsKt.createSimpleEnumSerializer("com.lorvotix.seltarix.subtitles.SubtitleType", SubtitleType.values()))};
    public final String eventId;

    public final String text;

    public final String speaker;

    public final SubtitleType type;

    /**
     * Takes the presence mask built by deserialize: bit 1 is eventId, 2 is text, 4 is speaker and
     * 8 is type. Only the low four bits are checked, so 15 means complete. For input lacking
     * speaker the mask is 1|2|8 = 11, and the library call throws a MissingFieldException naming
     * the absent element.
     */
    public SubtitleData(int seen, String eventId, String text, String speaker, SubtitleType type) {
        // All four elements are required
        if (15 != (seen & 0xf)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 15, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.eventId = eventId;
        this.text = text;
        this.speaker = speaker;
        this.type = type;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in order with multiplier 31 and int wraparound; with element hashes 1,
        // 2, 3 and 4 the result is ((1*31+2)*31+3)*31+4 = 31810. The enum's hash is its identity
        // hash, so this value can differ between processes.
        int result = this.eventId.hashCode() * 31;
        result = (result + this.text.hashCode()) * 31;
        result = (result + this.speaker.hashCode()) * 31;
        return this.type.hashCode() + result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SubtitleData)) {
            return false;
        }
        SubtitleData subtitleData = (SubtitleData) obj;
        // Strings go through Checks.areEqual while the enum is compared by reference, which is
        // enough because each constant exists once. The fields match those folded by hashCode.
        return Checks.areEqual(this.eventId, subtitleData.eventId) && Checks.areEqual(this.text, subtitleData.text) && Checks.areEqual(this.speaker, subtitleData.speaker) && this.type == subtitleData.type;
    }

    @Override
    public final String toString() {
        return new StringBuilder("SubtitleData(eventId=").append(this.eventId).append(", text=").append(this.text).append(", speaker=").append(this.speaker).append(", type=").append(this.type).append(")").toString();
    }

    @Instrumented
    public static final class Companion {
        @NotNull
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }

        
        public Companion() {
        }
    }

    @Instrumented
    public static final class $serializer implements GeneratedSerializer {
        @NotNull
        public static final $serializer INSTANCE;
        @NotNull
        private static final SerialDescriptor descriptor;

        @Override
        @NotNull
        public final KSerializer[] childSerializers() {
            // Order must match the descriptor indices; reading index 3 creates the lazy enum
            // serializer on first use.
            return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE, (KSerializer) SubtitleData.serializers[3].getValue()};
        }

        @Override
        @NotNull
        public KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        private $serializer() {
        }

        static {
            // INSTANCE is assigned before the descriptor is built because the descriptor takes the
            // serializer; the count 4 must equal the number of addElement calls below.
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            PluginGeneratedSerialDescriptor classSerialDescriptor = new PluginGeneratedSerialDescriptor("com.lorvotix.seltarix.subtitles.SubtitleData", serializer, 4);
            // false marks the element as not optional, so the format expects it and the
            // constructor's mask check enforces it.
            classSerialDescriptor.addElement("eventId", false);
            classSerialDescriptor.addElement("text", false);
            classSerialDescriptor.addElement("speaker", false);
            classSerialDescriptor.addElement("type", false);
            descriptor = classSerialDescriptor;
        }

        @Override
        @NotNull
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        @NotNull
        public final SubtitleData deserialize(@NotNull Decoder decoder) {
            Checks.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(serialDescriptor);
            Lazy[] serializers = SubtitleData.serializers;
            int seen = 0;
            String speaker = null;
            String text = null;
            String eventId = null;
            SubtitleType type = null;
            boolean reading = true;
            // Loops until decodeElementIndex returns -1, the library's end marker, so keys
            // arriving in any order still land in the right local. A repeated key overwrites the
            // earlier value and leaves its bit set.
            while (reading) {
                int index = input.decodeElementIndex(serialDescriptor);
                if (index == -1) {
                    reading = false;
                } else if (index == 0) {
                    eventId = input.decodeStringElement(serialDescriptor, 0);
                    seen |= 1;
                } else if (index == 1) {
                    text = input.decodeStringElement(serialDescriptor, 1);
                    seen |= 2;
                } else if (index == 2) {
                    speaker = input.decodeStringElement(serialDescriptor, 2);
                    seen |= 4;
                } else if (index == 3) {
                    // The value decoded so far is passed as the previous value; it is null unless
                    // this key appeared before.
                    type = input.decodeSerializableElement(serialDescriptor, 3, (KSerializer) serializers[3].getValue(), type);
                    seen |= 8;
                } else {
                    // An index above 3 means the decoder reported an element this descriptor does
                    // not declare.
                    throw new UnknownFieldException(index);
                }
            }
            input.endStructure(serialDescriptor);
            // Missing elements are still null here; the constructor's mask check catches them, not
            // this loop.
            return new SubtitleData(seen, eventId, text, speaker, type);
        }

        @Override
        public void serialize(Encoder encoder, Object obj) {
            // Bridges the untyped interface method to the typed overload; a non-SubtitleData
            // argument fails with ClassCastException.
            serialize(encoder, (SubtitleData) obj);
        }

        public final void serialize(@NotNull Encoder encoder, @NotNull SubtitleData value) {
            Checks.checkNotNullParameter(encoder, "encoder");
            Checks.checkNotNullParameter(value, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(serialDescriptor);
            Lazy[] serializers = SubtitleData.serializers;
            CompositeEncoder recordOutput = output;
            // Elements are written in index order 0 to 3 between beginStructure and endStructure,
            // and endStructure must come last to close the record.
            recordOutput.encodeStringElement(serialDescriptor, 0, value.eventId);
            recordOutput.encodeStringElement(serialDescriptor, 1, value.text);
            recordOutput.encodeStringElement(serialDescriptor, 2, value.speaker);
            recordOutput.encodeSerializableElement(serialDescriptor, 3, (KSerializer) serializers[3].getValue(), value.type);
            output.endStructure(serialDescriptor);
        }
    }
}
