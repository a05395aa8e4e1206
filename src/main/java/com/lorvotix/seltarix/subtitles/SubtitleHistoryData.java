/*
 * Carries a subtitle history result (a code, a list of SubtitlesError entries, a speaker and a
 * message) as an immutable value with kotlinx.serialization support. Decoding reads elements in
 * any order into locals and tracks the ones seen in a four-bit mask. The constructor refuses the
 * record unless all four keys appeared. code, errors and message may hold null and pass through
 * nullable serializers, whereas speaker is read as a plain string. An ArrayListSerializer over
 * SubtitlesError's own serializer decodes the errors list, so each entry must meet
 * SubtitlesError's rules, including its three required keys.
 */
package com.lorvotix.seltarix.subtitles;

import app.core.Checks;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.StringSerializer;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.List;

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
public final class SubtitleHistoryData {
    @NotNull
    public static final Companion Companion = new Companion();
    // Only the "errors" element needs its own serializer, created lazily
    public static final Lazy[] serializers = {null, LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> new ArrayListSerializer(SubtitlesError.$serializer.INSTANCE)), null, null};

    public final String code;

    public final List errors;

    public final String speaker;

    public final String message;

    /**
     * Mask bits are 1 for code, 2 for errors, 4 for speaker and 8 for message. An element present
     * with a null value still sets its bit, so code, errors and message all null plus a speaker
     * gives 15 and passes. Leaving out message gives 7 and throws MissingFieldException.
     */
    public SubtitleHistoryData(int seen, String code, List errors, String speaker, String message) {
        // All four elements are required
        if (15 != (seen & 0xf)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 15, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.code = code;
        this.errors = errors;
        this.speaker = speaker;
        this.message = message;
    }

    @Instrumented
    public static final class Companion {

        @NotNull
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    @Override
    public final int hashCode() {
        // code, errors and message hash as 0 when null; speaker has no null guard.
        int result = (this.code == null ? 0 : this.code.hashCode()) * 31;
        // List.hashCode folds each element's hash, so the result depends on
        // SubtitlesError.hashCode and on the order of the entries.
        result = (result + (this.errors == null ? 0 : this.errors.hashCode())) * 31;
        result = (result + this.speaker.hashCode()) * 31;
        return result + (this.message != null ? this.message.hashCode() : 0);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SubtitleHistoryData)) {
            return false;
        }
        SubtitleHistoryData subtitleHistoryData = (SubtitleHistoryData) obj;
        // Compares the same four fields that hashCode folds, in the same order.
        return Checks.areEqual(this.code, subtitleHistoryData.code) && Checks.areEqual(this.errors, subtitleHistoryData.errors) && Checks.areEqual(this.speaker, subtitleHistoryData.speaker) && Checks.areEqual(this.message, subtitleHistoryData.message);
    }

    @Override
    public final String toString() {
        return new StringBuilder("SubtitleHistoryData(code=").append(this.code).append(", errors=").append(this.errors).append(", speaker=").append(this.speaker).append(", message=").append(this.message).append(")").toString();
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
            // Nullable wrappers on code, errors and message mirror deserialize and serialize,
            // which use the nullable element calls for exactly those indices; speaker stays a
            // plain StringSerializer.
            KSerializer codeSerializer = Checks.nullable(StringSerializer.INSTANCE);
            KSerializer errorsSerializer = Checks.nullable((KSerializer) SubtitleHistoryData.serializers[1].getValue());
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            return new KSerializer[]{codeSerializer, errorsSerializer, stringSerializer, Checks.nullable(stringSerializer)};
        }

        @Override
        @NotNull
        public KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        private $serializer() {
        }

        static {
            // INSTANCE is set before the descriptor is built because the descriptor takes the
            // serializer; the element count 4 matches the addElement calls.
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            PluginGeneratedSerialDescriptor classSerialDescriptor = new PluginGeneratedSerialDescriptor("com.lorvotix.seltarix.subtitles.SubtitleHistoryData", serializer, 4);
            // None of the four is marked optional, so even the nullable elements must be present
            // as keys.
            classSerialDescriptor.addElement("code", false);
            classSerialDescriptor.addElement("errors", false);
            classSerialDescriptor.addElement("speaker", false);
            classSerialDescriptor.addElement("message", false);
            descriptor = classSerialDescriptor;
        }

        @Override
        @NotNull
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        @NotNull
        public final SubtitleHistoryData deserialize(@NotNull Decoder decoder) {
            Checks.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(serialDescriptor);
            Lazy[] serializers = SubtitleHistoryData.serializers;
            List errors = null;
            String message = null;
            String speaker = null;
            String code = null;
            boolean reading = true;
            int seen = 0;
            // Runs until decodeElementIndex returns -1; each branch stores its element and sets
            // its bit, and a repeated key replaces the earlier value.
            while (reading) {
                int index = input.decodeElementIndex(serialDescriptor);
                if (index == -1) {
                    reading = false;
                } else if (index == 0) {
                    code = input.decodeNullableSerializableElement(serialDescriptor, 0, StringSerializer.INSTANCE, code);
                    seen |= 1;
                } else if (index == 1) {
                    // The errors value read so far is passed as the previous value; it is null
                    // unless this key appeared earlier.
                    errors = input.decodeNullableSerializableElement(serialDescriptor, 1, (KSerializer) serializers[1].getValue(), errors);
                    seen |= 2;
                } else if (index == 2) {
                    // speaker is the only non-nullable element and is decoded with the plain
                    // string call.
                    speaker = input.decodeStringElement(serialDescriptor, 2);
                    seen |= 4;
                } else if (index == 3) {
                    message = input.decodeNullableSerializableElement(serialDescriptor, 3, StringSerializer.INSTANCE, message);
                    seen |= 8;
                } else {
                    // Indices above 3 are not declared by the descriptor.
                    throw new UnknownFieldException(index);
                }
            }
            input.endStructure(serialDescriptor);
            // An absent key leaves both its local null and its mask bit clear, and the constructor
            // reports it.
            return new SubtitleHistoryData(seen, code, errors, speaker, message);
        }

        @Override
        public void serialize(Encoder encoder, Object obj) {
            // Bridges the untyped interface method to the typed overload; a
            // non-SubtitleHistoryData argument fails with ClassCastException.
            serialize(encoder, (SubtitleHistoryData) obj);
        }

        public final void serialize(@NotNull Encoder encoder, @NotNull SubtitleHistoryData value) {
            Checks.checkNotNullParameter(encoder, "encoder");
            Checks.checkNotNullParameter(value, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(serialDescriptor);
            Lazy[] serializers = SubtitleHistoryData.serializers;
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // code, errors and message go through encodeNullableSerializableElement, so null
            // values reach the format as nulls; speaker uses the plain string call. All four are
            // written in index order before endStructure.
            output.encodeNullableSerializableElement(serialDescriptor, 0, stringSerializer, value.code);
            output.encodeNullableSerializableElement(serialDescriptor, 1, (KSerializer) serializers[1].getValue(), value.errors);
            output.encodeStringElement(serialDescriptor, 2, value.speaker);
            output.encodeNullableSerializableElement(serialDescriptor, 3, stringSerializer, value.message);
            output.endStructure(serialDescriptor);
        }
    }
}
