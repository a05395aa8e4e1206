/*
 * Wraps a payload of caller-chosen type T together with an optional code; either may be absent or
 * null. The kotlinx.serialization serializer must be built for each payload type.
 * Companion.serializer takes the payload serializer and returns a new $serializer holding it in
 * typeSerial0, which the data paths and typeParametersSerializers use. Decoding records the
 * elements it read in a bit mask, and the constructor keeps only values whose bit is set. Unlike
 * in the two error classes, no element is required here, so no missing-field error is raised.
 */
package com.com.lorvotix.seltarix.networking;

import app.core.Checks;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.Serializable;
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
public final class LeoResponse<T> {
    @NotNull
    public static final Companion Companion = new Companion();

    /**
     * Null when the code element was absent; this is index 1 in the descriptor.
     */
    public final String code;

    /** Typed T, so Gson (the converter the REST providers use) reads the payload as the call's type. */
    public final T data;

    static {
        // a descriptor is built here and not kept
        PluginGeneratedSerialDescriptor classSerialDescriptor = new PluginGeneratedSerialDescriptor("com.com.lorvotix.seltarix.networking.LeoResponse", null, 2);
        classSerialDescriptor.addElement("data", true);
        classSerialDescriptor.addElement("code", true);
    }

    @Instrumented
    public static final class $serializer<T> implements GeneratedSerializer {

        /**
         * Each instance builds its own descriptor in the constructor and names itself as the
         * generated serializer.
         */
        @NotNull
        private final SerialDescriptor descriptor;
        /**
         * Set only by the public constructor; deserialize, serialize, childSerializers and
         * typeParametersSerializers all read it.
         */
        private KSerializer typeSerial0;

        private $serializer() {
            // Element 0 is data and element 1 is code; both are marked optional with true.
            PluginGeneratedSerialDescriptor classSerialDescriptor = new PluginGeneratedSerialDescriptor("com.com.lorvotix.seltarix.networking.LeoResponse", this, 2);
            classSerialDescriptor.addElement("data", true);
            classSerialDescriptor.addElement("code", true);
            this.descriptor = classSerialDescriptor;
        }

        @Override
        @NotNull
        public final LeoResponse<T> deserialize(@NotNull Decoder decoder) {
            Checks.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder decoderBeginStructure = decoder.beginStructure(descriptor);
            String code = null;
            Object data = null;
            boolean reading = true;
            int index = 0;
            // one bit per element that was read
            int seenMask = 0;
            while (reading) {
                // The loop ends on -1; any index other than 0 or 1 throws UnknownFieldException.
                index = decoderBeginStructure.decodeElementIndex(descriptor);
                if (index != -1) {
                    if (index != 0) {
                        if (index != 1) {
                            throw new UnknownFieldException(index);
                        }
                        code = decoderBeginStructure.decodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, code);
                        seenMask |= 2;
                    } else {
                        // The payload is decoded with typeSerial0, the serializer supplied through
                        // Companion.serializer.
                        data = decoderBeginStructure.decodeNullableSerializableElement(descriptor, 0, this.typeSerial0, data);
                        seenMask |= 1;
                    }
                } else {
                    reading = false;
                }
            }
            decoderBeginStructure.endStructure(descriptor);
            // Example: input holding only code gives mask 2, so the constructor keeps code and
            // sets data to null; an empty object gives mask 0 and leaves both null.
            return new LeoResponse<>(seenMask, data, code);
        }

        public final void serialize(@NotNull Encoder encoder, @NotNull LeoResponse<T> value) {
            Checks.checkNotNullParameter(encoder, "encoder");
            Checks.checkNotNullParameter(value, "value");
            String code = value.code;
            Object data = value.data;
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder encoderBeginStructure = encoder.beginStructure(descriptor);
            KSerializer typeSerial0 = this.typeSerial0;
            // Each element is written only when the format encodes defaults or its value is
            // non-null, so with defaults off, a response with null data and null code encodes as
            // an empty structure.
            if (encoderBeginStructure.shouldEncodeElementDefault(descriptor, 0) || data != null) {
                encoderBeginStructure.encodeNullableSerializableElement(descriptor, 0, typeSerial0, data);
            }
            if (encoderBeginStructure.shouldEncodeElementDefault(descriptor, 1) || code != null) {
                encoderBeginStructure.encodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, code);
            }
            encoderBeginStructure.endStructure(descriptor);
        }

        /**
         * Calls the private constructor first to build the descriptor, then checks and stores the
         * payload serializer; Companion.serializer is the caller that uses this constructor.
         */
        public $serializer(@NotNull KSerializer typeSerial0) {
            this();
            Checks.checkNotNullParameter(typeSerial0, "typeSerial0");
            this.typeSerial0 = typeSerial0;
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            // Raw cast bridge: the payload type is not checked here, only by typeSerial0 when it
            // encodes data.
            serialize(encoder, (LeoResponse) value);
        }

        private final KSerializer getTypeSerial0() {
            return this.typeSerial0;
        }

        @Override
        @NotNull
        public final KSerializer[] childSerializers() {
            // Both children are wrapped as nullable, matching the nullable decode and encode of
            // data and code.
            return new KSerializer[]{Checks.nullable(this.typeSerial0), Checks.nullable(StringSerializer.INSTANCE)};
        }

        @Override
        @NotNull
        public final SerialDescriptor getDescriptor() {
            return this.descriptor;
        }

        @Override
        @NotNull
        public final KSerializer[] typeParametersSerializers() {
            // Reports the payload serializer as the serializer for the class's single type
            // argument.
            return new KSerializer[]{this.typeSerial0};
        }
    }

    @Instrumented
    public static final class Companion {
        @NotNull
        public final <T> KSerializer serializer(@NotNull KSerializer typeSerial0) {
            Checks.checkNotNullParameter(typeSerial0, "typeSerial0");
            // A new serializer is created on each call; none is cached.
            return new $serializer<>(typeSerial0);
        }
    }

    /**
     * The mask comes first and data arrives untyped; the cast to T is unchecked, so a wrong
     * payload type only shows up where data is used as T.
     */
    @SuppressWarnings("unchecked")
    public LeoResponse(int seenMask, Object data, String code) {
        // elements that were not read stay null
        if ((seenMask & 1) == 0) {
            this.data = null;
        } else {
            this.data = (T) data;
        }
        if ((seenMask & 2) == 0) {
            this.code = null;
        } else {
            this.code = code;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LeoResponse)) {
            return false;
        }
        LeoResponse<?> leoResponse = (LeoResponse) other;
        // Data and code are compared null-tolerantly, and the other side's type argument is
        // ignored, so two responses with equal contents but different T compare equal.
        if (!Checks.areEqual(this.data, leoResponse.data) || !Checks.areEqual(this.code, leoResponse.code)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Object data = this.data;
        // Example: null data with code "A" gives 0*31 + 65 = 65.
        int result = (data == null ? 0 : data.hashCode()) * 31;
        String code = this.code;
        return result + (code != null ? code.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "LeoResponse(success=" + this.data + ", code=" + this.code + ")";
    }
}
