/*
 * Models an error reply holding a required code, a required list of LeoErrorDescription entries
 * and an optional message, with its kotlinx.serialization serializer. deserialize reads elements
 * in any order and sets one mask bit per element. It passes the mask to the constructor, which
 * throws when code or errors is missing and leaves message null when it was absent. The list
 * serializer comes from a lazily filled array shared by decoding, encoding and childSerializers,
 * so it is built on first use. The Companion returns the single static serializer.
 */
package com.com.lorvotix.seltarix.networking;

import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import app.core.Checks;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlin.Lazy;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.Serializable;
import app.core.StringUtils;
import kotlinx.serialization.internal.StringSerializer;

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
public final class LeoErrorResponse {
    @NotNull
    public static final Companion Companion = new Companion();

    // per-element serializers created lazily; only the errors list needs one
    public static final Lazy[] lazyChildSerializers = {
            null,
            kotlin.LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> new ArrayListSerializer(LeoErrorDescription.$serializer.INSTANCE)),
            null
    };

    /**
     * Expected to be non-null, since hashCode calls code.hashCode() directly.
     */
    public final String code;

    /**
     * Null whenever the message element was absent from the input, whatever value was passed to
     * the constructor.
     */
    public final String message;

    /**
     * Holds LeoErrorDescription entries when decoded through the lazy list serializer; hashCode
     * dereferences it, so it is expected to be non-null.
     */
    public final List errors;
    @Instrumented
    public static final class $serializer implements GeneratedSerializer {

        @NotNull
        public static final $serializer INSTANCE;

        @NotNull
        private static final SerialDescriptor descriptor;

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            // These calls fix the indices 0 code, 1 errors and 2 message, and deserialize,
            // serialize and childSerializers all rely on them.
            PluginGeneratedSerialDescriptor classSerialDescriptor = new PluginGeneratedSerialDescriptor("com.com.lorvotix.seltarix.networking.LeoErrorResponse", serializer, 3);
            classSerialDescriptor.addElement("code", false);
            classSerialDescriptor.addElement("errors", false);
            // true marks message as optional, which is why only its bit, 4, may be missing from
            // the mask.
            classSerialDescriptor.addElement("message", true);
            descriptor = classSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        @NotNull
        public KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        @NotNull
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        @NotNull
        public final LeoErrorResponse deserialize(@NotNull Decoder decoder) {
            Checks.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder decoderBeginStructure = decoder.beginStructure(serialDescriptor);
            // lazyValues[1].getValue() builds the ArrayListSerializer on first access; PUBLICATION
            // mode lets concurrent first calls both run the initializer, but only one resulting
            // value is published and used.
            Lazy[] lazyValues = LeoErrorResponse.lazyChildSerializers;
            String code = null;
            List list = null;
            int readMore = 1;
            // one bit per element that was read
            int seenMask = 0;
            String message = null;
            while (readMore != 0) {
                int index = decoderBeginStructure.decodeElementIndex(serialDescriptor);
                if (index != -1) {
                    if (index != 0) {
                        if (index != 1) {
                            if (index != 2) {
                                // Unknown indices abort decoding with UnknownFieldException.
                                throw new UnknownFieldException(index);
                            }
                            message = decoderBeginStructure.decodeNullableSerializableElement(serialDescriptor, 2, StringSerializer.INSTANCE, message);
                            seenMask |= 4;
                        } else {
                            // Only index 1 goes through the lazy array; the slots at 0 and 2 are
                            // null and are never read.
                            list = decoderBeginStructure.decodeSerializableElement(serialDescriptor, 1, (KSerializer) lazyValues[1].getValue(), list);
                            seenMask |= 2;
                        }
                    } else {
                        code = decoderBeginStructure.decodeStringElement(serialDescriptor, 0);
                        seenMask |= 1;
                    }
                } else {
                    // A -1 from decodeElementIndex ends the loop.
                    readMore = 0;
                }
            }
            decoderBeginStructure.endStructure(serialDescriptor);
            // Example: input with code and errors but no message gives mask 1|2 = 3, which passes
            // 3 & 3 == 3, and since 3 & 4 is 0 the message stays null. Input with only code gives
            // mask 1 and fails the check.
            return new LeoErrorResponse(seenMask, code, list, message);
        }

        public final void serialize(@NotNull Encoder encoder, @NotNull LeoErrorResponse value) {
            Checks.checkNotNullParameter(encoder, "encoder");
            Checks.checkNotNullParameter(value, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeEncoder encoderBeginStructure = encoder.beginStructure(serialDescriptor);
            Lazy[] lazyValues = LeoErrorResponse.lazyChildSerializers;
            String code = value.code;
            String message = value.message;
            CompositeEncoder streamingEncoder = encoderBeginStructure;
            streamingEncoder.encodeStringElement(serialDescriptor, 0, code);
            // Code and errors are always written; the list uses the same lazily built serializer
            // as decoding.
            streamingEncoder.encodeSerializableElement(serialDescriptor, 1, (KSerializer) lazyValues[1].getValue(), value.errors);
            // the optional message is written only when needed
            if (streamingEncoder.shouldEncodeElementDefault(serialDescriptor, 2) || message != null) {
                // Reached when the format encodes defaults or the message is non-null; with
                // defaults off, a null message is left out of the output.
                streamingEncoder.encodeNullableSerializableElement(serialDescriptor, 2, StringSerializer.INSTANCE, message);
            }
            encoderBeginStructure.endStructure(serialDescriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            // Bridge for the untyped interface; any other type fails the cast with
            // ClassCastException.
            serialize(encoder, (LeoErrorResponse) value);
        }

        @Override
        @NotNull
        public final KSerializer[] childSerializers() {
            Lazy[] lazyValues = LeoErrorResponse.lazyChildSerializers;
            // Same order as the descriptor: a plain string, the lazily built list serializer, then
            // a nullable wrapper for message.
            return new KSerializer[]{
                    StringSerializer.INSTANCE,
                    (KSerializer) lazyValues[1].getValue(),
                    Checks.nullable(StringSerializer.INSTANCE)
            };
        }
    }

    @Instrumented
    public static final class Companion {
        @NotNull
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    /**
     * Unlike LeoErrorDescription, the mask comes first in the argument list here.
     */
    public LeoErrorResponse(int seenMask, String code, List errors, String message) {
        // code and errors are required
        if (3 != (seenMask & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 3, $serializer.INSTANCE.getDescriptor());
            // throwMissingFieldException always throws; the throw null only marks this path as not
            // continuing.
            throw null;
        }
        this.code = code;
        this.errors = errors;
        // Bit 4 is set only when message was read, and only then is the passed value kept.
        if ((seenMask & 4) == 0) {
            this.message = null;
        } else {
            this.message = message;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LeoErrorResponse)) {
            return false;
        }
        LeoErrorResponse leoErrorResponse = (LeoErrorResponse) other;
        if (!Checks.areEqual(this.code, leoErrorResponse.code) || !Checks.areEqual(this.errors, leoErrorResponse.errors) || !Checks.areEqual(this.message, leoErrorResponse.message)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: code "A" (65) and an empty list (hash 1) give (65*31 + 1)*31 = 62496; a null
        // message then adds 0.
        int result = ((this.code.hashCode() * 31) + this.errors.hashCode()) * 31;
        String message = this.message;
        return result + (message == null ? 0 : message.hashCode());
    }

    @Override
    public final String toString() {
        // Values print in the order code, errors, message; the errors list prints through its own
        // toString.
        StringBuilder builder = new StringBuilder("LeoErrorResponse(code=").append(code).append(", errors=").append(errors).append(", message=");
        return StringUtils.concat(builder, message, ")");
    }
}
