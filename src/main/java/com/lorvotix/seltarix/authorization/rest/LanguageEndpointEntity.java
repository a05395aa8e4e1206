/*
 * Describes a language endpoint with a language code, an optional URL, a mode, an optional maximum
 * delay and a text-to-speech flag, and converts it with kotlinx.serialization. `$serializer`
 * decodes elements in any order into locals and records each one in a bit mask. The mask
 * constructor then demands languageCode and mode, and fills absent url, maxDelay and ttsEnabled
 * with "", 0.0 and false. Encoding always writes the two required strings. It skips an optional
 * element that equals its default unless the encoder asks for defaults.
 */
package com.lorvotix.seltarix.authorization.rest;

import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.internal.DoubleSerializer;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import app.core.Checks;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

@Serializable
@Instrumented
public final class LanguageEndpointEntity {
    /**
     * Gives callers the shared serializer instance.
     */
    @NotNull
    public static final Companion Companion = new Companion();
    /**
     * May be null when the input carries an explicit null, because it is decoded with a nullable
     * serializer; it is "" when the element is absent.
     */
    public final String url;
    public final String languageCode;
    /**
     * Null is possible from an explicit null in the input; 0.0 when the element is absent.
     */
    public final Double maxDelay;
    public final String mode;
    public final boolean ttsEnabled;

    @Instrumented
    public static final class Companion {
        @NotNull
        public final KSerializer serializer() {
            return LanguageEndpointEntity.$serializer.INSTANCE;
        }
    }
    @Instrumented
    public static final class $serializer implements GeneratedSerializer {
        @NotNull
        public static final $serializer INSTANCE;
        @NotNull
        private static final SerialDescriptor descriptor;
        public static final int $stable = 8;

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            // The element count of 5 must equal the number of addElement calls. The call order
            // fixes each element's index and its bit in the mask (index n uses bit 1 << n).
            PluginGeneratedSerialDescriptor classSerialDescriptor = new PluginGeneratedSerialDescriptor("com.lorvotix.seltarix.authorization.rest.LanguageEndpointEntity", serializer, 5);
            // false makes languageCode required; mode at index 2 is the other required element.
            // Together they form the mask 5 that the constructor checks.
            classSerialDescriptor.addElement("languageCode", false);
            classSerialDescriptor.addElement("url", true);
            classSerialDescriptor.addElement("mode", false);
            classSerialDescriptor.addElement("maxDelay", true);
            classSerialDescriptor.addElement("ttsEnabled", true);
            descriptor = classSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        @NotNull
        public final LanguageEndpointEntity deserialize(@NotNull Decoder decoder) {
            Checks.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder beginStructure = decoder.beginStructure(descriptor);
            // Bits 1, 2, 4, 8 and 16 record indices 0 to 4 in turn.
            int seen = 0;
            boolean ttsEnabled = false;
            String languageCode = null;
            String url = null;
            String mode = null;
            Double maxDelay = null;
            boolean reading = true;
            while (reading) {
                int decodeElementIndex = beginStructure.decodeElementIndex(descriptor);
                // -1 ends the object; an element seen twice keeps its last value.
                if (decodeElementIndex == -1) {
                    reading = false;
                } else if (decodeElementIndex == 0) {
                    languageCode = beginStructure.decodeStringElement(descriptor, 0);
                    seen |= 1;
                } else if (decodeElementIndex == 1) {
                    // The current local value is passed as the previous value. For a plain string
                    // serializer this makes no difference, but the nullable serializer lets an
                    // explicit null through.
                    url = beginStructure.decodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, url);
                    seen |= 2;
                } else if (decodeElementIndex == 2) {
                    mode = beginStructure.decodeStringElement(descriptor, 2);
                    seen |= 4;
                } else if (decodeElementIndex == 3) {
                    maxDelay = beginStructure.decodeNullableSerializableElement(descriptor, 3, DoubleSerializer.INSTANCE, maxDelay);
                    seen |= 8;
                } else if (decodeElementIndex == 4) {
                    ttsEnabled = beginStructure.decodeBooleanElement(descriptor, 4);
                    seen |= 16;
                } else {
                    // Any index above 4 is not part of the descriptor.
                    throw new UnknownFieldException(decodeElementIndex);
                }
            }
            beginStructure.endStructure(descriptor);
            // Arguments follow the descriptor order, not the field order. For example, input with
            // only languageCode and mode gives seen = 1 | 4 = 5, which passes the constructor's
            // required check.
            return new LanguageEndpointEntity(seen, languageCode, url, mode, maxDelay, ttsEnabled);
        }

        @Override
        @NotNull
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public final void serialize(@NotNull Encoder encoder, @NotNull LanguageEndpointEntity value) {
            Checks.checkNotNullParameter(encoder, "encoder");
            Checks.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor2 = getDescriptor();
            CompositeEncoder beginStructure = encoder.beginStructure(descriptor2);
            String languageCode = value.languageCode;
            boolean ttsEnabled = value.ttsEnabled;
            Double maxDelay = value.maxDelay;
            String url = value.url;
            CompositeEncoder streamEncoder = beginStructure;
            // languageCode and mode are required, so they are written unconditionally.
            streamEncoder.encodeStringElement(descriptor2, 0, languageCode);
            // Optional fields are skipped when they hold their default value, unless defaults are encoded
            if (streamEncoder.shouldEncodeElementDefault(descriptor2, 1) || !Checks.areEqual(url, "")) {
                streamEncoder.encodeNullableSerializableElement(descriptor2, 1, StringSerializer.INSTANCE, url);
            }
            streamEncoder.encodeStringElement(descriptor2, 2, value.mode);
            // The default is compared as a boxed 0.0. A null maxDelay differs from it and is
            // written as null, while exactly 0.0 is skipped when defaults are off.
            if (streamEncoder.shouldEncodeElementDefault(descriptor2, 3) || !Checks.areEqual(maxDelay, Double.valueOf(0.0d))) {
                streamEncoder.encodeNullableSerializableElement(descriptor2, 3, DoubleSerializer.INSTANCE, maxDelay);
            }
            // false is the default, so only true is written when defaults are off.
            if (streamEncoder.shouldEncodeElementDefault(descriptor2, 4) || ttsEnabled) {
                streamEncoder.encodeBooleanElement(descriptor2, 4, ttsEnabled);
            }
            beginStructure.endStructure(descriptor2);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            // Untyped bridge; anything that is not a LanguageEndpointEntity fails at the cast.
            serialize(encoder, (LanguageEndpointEntity) value);
        }

        @Override
        @NotNull
        public final KSerializer[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // Entries follow descriptor order. url and maxDelay go through Checks.nullable to
            // match their nullable element decoding.
            return new KSerializer[]{stringSerializer, Checks.nullable(stringSerializer), stringSerializer, Checks.nullable(DoubleSerializer.INSTANCE), BooleanSerializer.INSTANCE};
        }

        @Override
        @NotNull
        public KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }

    // Constructor used by the generated serializer; seen marks the fields present in the input
    public LanguageEndpointEntity(int seen, String languageCode, String url, String mode, Double maxDelay, boolean ttsEnabled) {
        // 5 is bits 1 and 4, meaning languageCode at index 0 and mode at index 2. For example,
        // seen = 1 gives 1 & 5 = 1 ≠ 5, so decoding fails because mode is missing.
        if (5 != (seen & 5)) {
            // The kotlinx helper throws MissingFieldException naming the absent required elements,
            // so the following throw is never reached.
            PluginExceptionsKt.throwMissingFieldException(seen, 5, LanguageEndpointEntity.$serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.languageCode = languageCode;
        // Each optional field uses its own bit to pick between the decoded value and the default
        // also used by serialize, so skipped defaults decode back to the same value.
        if ((seen & 2) == 0) {
            this.url = "";
        } else {
            this.url = url;
        }
        this.mode = mode;
        if ((seen & 8) == 0) {
            this.maxDelay = Double.valueOf(0.0d);
        } else {
            this.maxDelay = maxDelay;
        }
        if ((seen & 16) == 0) {
            this.ttsEnabled = false;
        } else {
            this.ttsEnabled = ttsEnabled;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LanguageEndpointEntity)) {
            return false;
        }
        LanguageEndpointEntity other = (LanguageEndpointEntity) obj;
        // url and maxDelay can be null, so all reference fields are compared with Checks.areEqual,
        // while ttsEnabled is compared directly.
        if (!Checks.areEqual(this.languageCode, other.languageCode)) {
            return false;
        }
        if (!Checks.areEqual(this.url, other.url)) {
            return false;
        }
        if (!Checks.areEqual(this.mode, other.mode)) {
            return false;
        }
        if (!Checks.areEqual(this.maxDelay, other.maxDelay)) {
            return false;
        }
        return this.ttsEnabled == other.ttsEnabled;
    }

    @Override
    public final int hashCode() {
        // languageCode and mode are dereferenced directly, while the nullable url and maxDelay
        // contribute 0 when null. Each step multiplies by 31 before adding the next field, in
        // descriptor order.
        int hashCode = this.languageCode.hashCode() * 31;
        String str = this.url;
        int i = 0;
        int hashCode2 = (((hashCode + (str == null ? 0 : str.hashCode())) * 31) + this.mode.hashCode()) * 31;
        Double d = this.maxDelay;
        if (d != null) {
            i = d.hashCode();
        }
        return ((hashCode2 + i) * 31) + Boolean.hashCode(this.ttsEnabled);
    }

    @Override
    public final String toString() {
        return "LanguageEndpointEntity(languageCode=" + this.languageCode + ", url=" + this.url + ", mode=" + this.mode + ", maxDelay=" + this.maxDelay + ", ttsEnabled=" + this.ttsEnabled + ')';
    }
}
