/*
 * Request body for entering an event, carrying a required login token and a user name that may be
 * null. The nested $serializer writes loginToken as element 0 and userName as element 1. It reads
 * them back in sequential or indexed mode and records each index it sees in a bit mask. The
 * mask-taking constructor then rejects input that lacks either key, so userName must appear in the
 * payload even when its value is null.
 */
package com.com.lorvotix.seltarix.networking.request;

import shared.DefaultConstructorMarker;
import shared.GeneratedSerializer;
import shared.GeneratedSerializerDefaults;
import kotlin.jvm.internal.Intrinsics;
import shared.MissingFieldException;
import shared.NullableSerializer;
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
public final class RequestEnterToEvent {

    @NotNull
    public static final Companion Companion = new Companion(null);
    /**
     * Element 0 of the descriptor; the public constructor rejects null for it.
     */
    public final String loginToken;
    /**
     * Element 1 of the descriptor; it may be null and is written through a nullable string
     * serializer.
     */
    public final String userName;

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final KSerializer<RequestEnterToEvent> serializer() {
            // Always hands out the shared $serializer singleton, so every caller works with the
            // same descriptor.
            return $serializer.INSTANCE;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    // --- Serializer object ---
    public static final class $serializer implements GeneratedSerializer<RequestEnterToEvent> {

        @NotNull
        public static final $serializer INSTANCE = new $serializer();
        @NotNull public static final SerialDescriptor descriptor;

        private $serializer() {
        }

        @Override
        @NotNull
        public KSerializer<?>[] childSerializers() {
            // The order must match the descriptor indices: position 0 is the plain string
            // serializer for loginToken, and position 1 wraps the same serializer so userName
            // accepts null.
            KSerializer<String> stringSer = StringSerializer.INSTANCE;
            return new KSerializer<?>[]{
                    stringSer,
                    new NullableSerializer<String>(stringSer)
            };
        }

        @Override
        @NotNull
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(@NotNull Encoder encoder, @NotNull RequestEnterToEvent value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDesc = getDescriptor();
            // Both elements are written inside one structure that is opened and closed with the
            // same descriptor, always in index order 0 then 1.
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            output.encodeStringElement(serialDesc, 0, value.getLoginToken());
            output.encodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, value.getUserName());
            output.endStructure(serialDesc);
        }

        @Override
        @NotNull
        public RequestEnterToEvent deserialize(@NotNull Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDesc = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(serialDesc);
            String loginToken = null;
            Object userName = null;
            // Bit 1 marks loginToken as read and bit 2 marks userName; the constructor checks this
            // mask.
            int tmpMask = 0;
            // Sequential mode reads both elements in fixed order without asking for indices, so
            // this branch always sets both bits.
            if (input.decodeSequentially()) {
                loginToken = input.decodeStringElement(serialDesc, 0);
                tmpMask |= 1;
                userName = input.decodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, userName);
                tmpMask |= 2;
            } else {
                boolean finished = false;
                while (!finished) {
                    // Indexed mode: -1 ends the object, and any index other than 0 or 1 throws
                    // UnknownFieldException.
                    int idx = input.decodeElementIndex(serialDesc);
                    if (idx == -1) finished = true;
                    else if (idx == 0) {
                        loginToken = input.decodeStringElement(serialDesc, 0);
                        tmpMask |= 1;
                    } else if (idx == 1) {
                        userName = input.decodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, userName);
                        tmpMask |= 2;
                    } else throw new UnknownFieldException(idx);
                }
            }
            int seenMask = tmpMask;
            input.endStructure(serialDesc);
            // Example: a payload with only loginToken leaves the mask at 1, so (1 & 2) is 0 and
            // the constructor throws MissingFieldException for userName.
            return new RequestEnterToEvent(seenMask, loginToken, (String) userName, null);
        }

        @Override
        @NotNull
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializerDefaults.typeParametersSerializers(this);
        }

        static {
            // Two elements, both added with the optional flag false, so neither key may be left
            // out of the input.
            PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("com.com.lorvotix.seltarix.networking.request.RequestEnterToEvent", INSTANCE, 2);
            desc.addElement("loginToken", false);
            desc.addElement("userName", false);
            descriptor = desc;
        }
    }

    public RequestEnterToEvent(int seen, @Nullable String loginToken, @Nullable String userName, @Nullable SerializationConstructorMarker marker) {
        // Checked in field order: with a mask of 0 the error names loginToken, not userName.
        if ((seen & 1) == 0) {
            throw new MissingFieldException("loginToken");
        }
        this.loginToken = loginToken;
        if ((seen & 2) == 0) {
            throw new MissingFieldException("userName");
        }
        this.userName = userName;
    }

    /**
     * Constructor for building a request in code; loginToken is null-checked, and userName is
     * stored as given, null included.
     */
    public RequestEnterToEvent(@NotNull String loginToken, @Nullable String userName) {
        Intrinsics.checkNotNullParameter(loginToken, "loginToken");
        this.loginToken = loginToken;
        this.userName = userName;
    }

    @NotNull
    public final String getLoginToken() {
        return this.loginToken;
    }

    @Nullable
    public final String getUserName() {
        return this.userName;
    }
}
