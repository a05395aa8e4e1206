/*
 * Request body that pairs an MFA data object, whose serial name is "mfa", with a token string,
 * together with its kotlinx.serialization serializer. Callers build it with the two-argument
 * constructor. deserialize fills a two-bit mask and uses the mask constructor instead, where "mfa"
 * is required and a missing "token" becomes "". serialize always writes "mfa", but writes "token"
 * only when it differs from "" or the encoder asks for defaults. An empty token therefore leaves
 * as an absent key and comes back as "".
 */
package com.lorvotix.seltarix.authorization.rest;

import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.GeneratedSerializer;
import app.core.Checks;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.encoding.CompositeDecoder;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

@Serializable
@Instrumented
public final class RequestMfaCheckCode {
    @NotNull
    public static final Companion Companion = new Companion();
    @NotNull
    public final MfaCodeRequestData mfaData;
    @NotNull
    public final String token;

    // Used by the generated serializer; "mfa" is required, "token" defaults to an empty string.
    public RequestMfaCheckCode(int seenFields, MfaCodeRequestData mfaData, String token) {
        // Bit 0 (value 1) stands for "mfa". A mask without it, such as 2 when only the token was
        // read, throws a MissingFieldException.
        if (1 != (seenFields & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 1, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.mfaData = mfaData;
        // Bit 1 (value 2) tracks the token. When it is clear the token falls back to "", which is
        // the same value serialize leaves out, so defaulting and omission stay in step.
        if ((seenFields & 2) == 0) {
            this.token = "";
            return;
        }
        this.token = token;
    }

    /**
     * Constructor for callers. Each argument is checked against null by name before it is stored.
     */
    public RequestMfaCheckCode(MfaCodeRequestData mfaData, String token) {
        Checks.checkParameterNotNull(mfaData, "mfaData");
        Checks.checkParameterNotNull(token, "token");
        this.mfaData = mfaData;
        this.token = token;
    }

    @Instrumented
    public static final class Companion {
        @NotNull
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RequestMfaCheckCode)) {
            return false;
        }
        RequestMfaCheckCode code = (RequestMfaCheckCode) other;
        // Equal only when both mfaData and token match.
        if (!Checks.areEqual(mfaData, code.mfaData)) {
            return false;
        }
        if (!Checks.areEqual(token, code.token)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Computes 31 * hash(mfaData) + hash(token) with no null guard on either field. For
        // example, the empty token hashes to 0, so the result is just 31 * mfaData.hashCode().
        int result = mfaData.hashCode() * 31;
        return token.hashCode() + result;
    }

    @Override
    @NotNull
    public final String toString() {
        return "RequestMfaCheckCode(mfaData=" + mfaData + ", token=" + token + ")";
    }
    @Instrumented
    public static final class $serializer implements GeneratedSerializer {

        @NotNull
        public static final $serializer INSTANCE = new $serializer();
        @NotNull
        private static final SerialDescriptor descriptor;
        public static final int $stable;

        static {
            PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor(
                    "com.lorvotix.seltarix.authorization.rest.RequestMfaCheckCode", INSTANCE, 2);
            // Element 0 is serialized as "mfa", not under the field name mfaData. The true flag on
            // "token" marks it optional, which is why the mask constructor supplies a default for
            // it.
            pluginDescriptor.addElement("mfa", false);
            pluginDescriptor.addElement("token", true);
            descriptor = pluginDescriptor;
            $stable = 8;
        }

        private $serializer() {}

        @Override
        @NotNull
        public final KSerializer[] childSerializers() {
            // Neither element is wrapped for null here, which matches the non-null
            // decodeSerializableElement and decodeStringElement calls below.
            return new KSerializer[]{MfaCodeRequestData.$serializer.INSTANCE, StringSerializer.INSTANCE};
        }

        @Override
        @NotNull
        public final RequestMfaCheckCode deserialize(@NotNull Decoder decoder) {
            Checks.checkParameterNotNull(decoder, "decoder");
            SerialDescriptor descriptor = $serializer.descriptor;
            CompositeDecoder input = decoder.beginStructure(descriptor);
            MfaCodeRequestData mfaData = null;
            boolean reading = true;
            int seenFields = 0;
            String token = null;
            while (reading) {
                // The nested ifs dispatch on the index: -1 ends the loop, 1 reads the token, 0
                // reads mfa, and any other value throws UnknownFieldException.
                int index = input.decodeElementIndex(descriptor);
                if (index != -1) {
                    if (index != 0) {
                        if (index != 1) {
                            throw new UnknownFieldException(index);
                        }
                        token = input.decodeStringElement(descriptor, 1);
                        seenFields |= 2;
                        continue;
                    }
                    // mfa is decoded with MfaCodeRequestData's own serializer, and the current
                    // value is passed in as the previous one.
                    mfaData = input.decodeSerializableElement(descriptor, 0,
                            MfaCodeRequestData.$serializer.INSTANCE, mfaData);
                    seenFields |= 1;
                    continue;
                }
                reading = false;
            }
            input.endStructure(descriptor);
            // mfaData is still null here if "mfa" never appeared, and in that case the
            // constructor's mask check throws before anything is stored.
            return new RequestMfaCheckCode(seenFields, mfaData, token);
        }

        @Override
        @NotNull
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public final void serialize(@NotNull Encoder encoder, @NotNull RequestMfaCheckCode value) {
            Checks.checkParameterNotNull(encoder, "encoder");
            Checks.checkParameterNotNull(value, "value");
            SerialDescriptor descriptor = $serializer.descriptor;
            CompositeEncoder output = encoder.beginStructure(descriptor);
            MfaCodeRequestData.$serializer mfaSerializer = MfaCodeRequestData.$serializer.INSTANCE;
            MfaCodeRequestData mfaData = value.mfaData;
            String token = value.token;
            // The encoder returned for this structure must be an CompositeEncoder, otherwise this
            // cast throws ClassCastException.
            CompositeEncoder elementEncoder = output;
            // mfa has no default, so it is written every time.
            elementEncoder.encodeSerializableElement(descriptor, 0, mfaSerializer, mfaData);
            // The token is skipped when it still has its default value, unless defaults are encoded.
            if (elementEncoder.shouldEncodeElementDefault(descriptor, 1) || !Checks.areEqual(token, "")) {
                // For example, with defaults not requested, a token of "" writes nothing for
                // element 1, while a token of "123456" is written.
                elementEncoder.encodeStringElement(descriptor, 1, token);
            }
            output.endStructure(descriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            // Bridge for the untyped interface method. Any other type fails the cast.
            serialize(encoder, (RequestMfaCheckCode) value);
        }

        @Override
        @NotNull
        public KSerializer[] typeParametersSerializers() {
            // No type parameters, so the shared empty array is returned.
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }
}
