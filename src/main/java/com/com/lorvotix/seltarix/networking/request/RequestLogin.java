/*
 * Request body for the login call, holding one required token string. The nested $serializer
 * writes the token as element 0 and reads it back in sequential or indexed mode, setting bit 1 of
 * a mask when it sees the token. The mask constructor throws MissingFieldException if the token
 * key never appeared. Equality, hash and string form all depend on the token alone.
 */
package com.com.lorvotix.seltarix.networking.request;

import shared.DefaultConstructorMarker;
import shared.GeneratedSerializer;
import shared.GeneratedSerializerDefaults;
import kotlin.jvm.internal.Intrinsics;
import shared.MissingFieldException;
import shared.PluginGeneratedSerialDescriptor;
import shared.SerializationConstructorMarker;
import shared.Serializable;
import shared.StringSerializer;
import shared.UnknownFieldException;
import shared.CompositeDecoder;
import shared.CompositeEncoder;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Serializable
public final class RequestLogin {

    @NotNull
    public static final Companion Companion = new Companion(null);
    /**
     * Element 0 of the descriptor; the public constructor rejects null for it.
     */
    public final String token;

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final KSerializer<RequestLogin> serializer() {
            return $serializer.INSTANCE;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    // --- Serializer object ---
    public static final class $serializer implements GeneratedSerializer<RequestLogin> {

        @NotNull
        public static final $serializer INSTANCE = new $serializer();
        @NotNull public static final SerialDescriptor descriptor;

        private $serializer() {
        }

        @Override
        @NotNull
        public KSerializer<?>[] childSerializers() {
            // A single entry for the token element, in descriptor order.
            return new KSerializer<?>[]{StringSerializer.INSTANCE};
        }

        @Override
        @NotNull
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(@NotNull Encoder encoder, @NotNull RequestLogin value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDesc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            // Reads the token through the static getToken accessor and writes it as element 0.
            output.encodeStringElement(serialDesc, 0, RequestLogin.getToken(value));
            output.endStructure(serialDesc);
        }

        @Override
        @NotNull
        public RequestLogin deserialize(@NotNull Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDesc = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(serialDesc);
            String token = null;
            boolean flag = true;
            // Bit 1 set means the token was read; the constructor rejects any mask without it.
            int tmpMask = 0;
            if (input.decodeSequentially()) {
                token = input.decodeStringElement(serialDesc, 0);
                tmpMask |= 1;
            } else {
                // The loop runs until decodeElementIndex returns -1; any index other than 0 throws
                // UnknownFieldException.
                while (flag) {
                    int idx = input.decodeElementIndex(serialDesc);
                    if (idx == -1) flag = false;
                    else if (idx == 0) {
                        token = input.decodeStringElement(serialDesc, 0);
                        tmpMask |= 1;
                    } else throw new UnknownFieldException(idx);
                }
            }
            int seenMask = tmpMask;
            input.endStructure(serialDesc);
            // Example: an empty object makes decodeElementIndex return -1 at once, the mask stays
            // 0, and the constructor throws MissingFieldException for token.
            return new RequestLogin(seenMask, token, null);
        }

        @Override
        @NotNull
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializerDefaults.typeParametersSerializers(this);
        }

        static {
            PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("com.com.lorvotix.seltarix.networking.request.RequestLogin", INSTANCE, 1);
            // Added as non-optional, so the token key is required in every payload.
            desc.addElement("token", false);
            descriptor = desc;
        }
    }

    public RequestLogin(int seen, @Nullable String token, @Nullable SerializationConstructorMarker marker) {
        if ((seen & 1) == 0) {
            throw new MissingFieldException("token");
        }
        this.token = token;
    }

    public RequestLogin(@NotNull String token) {
        Intrinsics.checkNotNullParameter(token, "token");
        this.token = token;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // The same reference returns true at once; otherwise equality needs another RequestLogin
        // whose token compares equal through the null-aware Intrinsics.areEqual.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RequestLogin)) {
            return false;
        }
        RequestLogin requestLogin = (RequestLogin) obj;
        if (!Intrinsics.areEqual(this.token, requestLogin.token)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the token directly, which keeps it consistent with equals comparing only the
        // token.
        return this.token.hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        return "RequestLogin(token=" + this.token + ")";
    }

    /**
     * Static accessor that the serializer uses to read the token of a given instance.
     */
    public static final String getToken(RequestLogin login) {
        return login.token;
    }
}
