/*
 * Carries the fields of a login request and converts them to and from a kotlinx.serialization
 * encoding. The nested serializer owns one descriptor, built once in its static block, that lists
 * seven elements in a fixed order. serialize writes the elements in that order. deserialize reads
 * them back by index and records each element it sees as a bit in a mask. The mask goes to the
 * checking constructor, which rejects the object unless all seven bits are set, and the companion
 * hands out the single serializer instance.
 */
package com.lorvotix.seltarix.authorization.rest.request;

import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import app.core.Checks;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.StringSerializer;

import com.lorvotix.seltarix.authorization.rest.MfaCodeRequestData;
import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Immutable value: every field is public final and set once by a constructor; only token is
 * declared non-null, and the other six may hold null.
 */
@Serializable
@Instrumented
public final class RequestLoginDto {

    @NotNull
    public static final Companion Companion = new Companion();

    @Nullable
    public final MfaCodeRequestData mfa;

    /**
     * The one element encoded as a plain string, so unlike the others it has no null form when
     * serialized.
     */
    @NotNull
    public final String token;

    @Nullable
    public final String chairpersonToken;

    @Nullable
    public final String userName;

    @Nullable
    public final String uid;

    @Nullable
    public final String adProvider;

    @Nullable
    public final String samlTokenId;

    /**
     * Assigns the seven values as given, with no presence or null checks, unlike the mask-taking
     * constructor below.
     */
    public RequestLoginDto(MfaCodeRequestData mfa, String token, String chairpersonToken, String userName, String uid, String adProvider, String samlTokenId) {
        this.mfa = mfa;
        this.token = token;
        this.chairpersonToken = chairpersonToken;
        this.userName = userName;
        this.uid = uid;
        this.adProvider = adProvider;
        this.samlTokenId = samlTokenId;
    }

    /**
     * Constructor that deserialize calls. Bit n of i is set when element n of the descriptor was
     * decoded, so mfa is bit 0 and samlTokenId is bit 6.
     */
    public RequestLoginDto(int i, MfaCodeRequestData mfa, String token, String chairpersonToken, String userName, String uid, String adProvider, String samlTokenId) {
        // all seven fields are required
        if (127 != (i & 127)) {
            // Example: if only mfa and token were decoded, i is 1|2 = 3, and 3 & 127 is 3, not
            // 127, so elements 2 to 6 are reported missing using the descriptor's element names.
            PluginExceptionsKt.throwMissingFieldException(i, 127, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.mfa = mfa;
        this.token = token;
        this.chairpersonToken = chairpersonToken;
        this.userName = userName;
        this.uid = uid;
        this.adProvider = adProvider;
        this.samlTokenId = samlTokenId;
    }
    /**
     * Stateless singleton serializer whose methods all read the same static descriptor, so the
     * element indices used in childSerializers, serialize and deserialize must stay in step with
     * the addElement order.
     */
    @Instrumented
    public static final class $serializer implements GeneratedSerializer<RequestLoginDto> {
        public static final int $stable = 8;

        @NotNull
        public static final $serializer INSTANCE = new $serializer();

        @NotNull
        private static final SerialDescriptor descriptor;

        static {
            // Elements get indices 0 to 6 in the order they are added, and these are the indices
            // that serialize, deserialize and the constructor's bitmask rely on.
            PluginGeneratedSerialDescriptor classSerialDescriptor = new PluginGeneratedSerialDescriptor("com.lorvotix.seltarix.authorization.rest.request.RequestLoginDto", INSTANCE, 7);
            // The false flag marks each element as not optional, so even the nullable ones must be
            // present in the input, which is why the mask has to reach 127.
            classSerialDescriptor.addElement("mfa", false);
            classSerialDescriptor.addElement("token", false);
            classSerialDescriptor.addElement("chairpersonToken", false);
            classSerialDescriptor.addElement("userName", false);
            classSerialDescriptor.addElement("uid", false);
            classSerialDescriptor.addElement("adProvider", false);
            classSerialDescriptor.addElement("samlTokenId", false);
            descriptor = classSerialDescriptor;
        }

        /**
         * Private, so INSTANCE stays the only instance.
         */
        private $serializer() {
        }

        @Override
        @NotNull
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override // app.core.GeneratedSerializer
        @NotNull
        public KSerializer<?>[] childSerializers() {
            // Array order follows the descriptor: mfa uses the MfaCodeRequestData serializer
            // passed through Checks.nullable, token uses the bare string serializer, and elements
            // 2 to 6 use the string serializer passed through Checks.nullable.
            KSerializer nullable = Checks.nullable(MfaCodeRequestData.$serializer.INSTANCE);
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            return new KSerializer[]{nullable, stringSerializer, Checks.nullable(stringSerializer), Checks.nullable(stringSerializer), Checks.nullable(stringSerializer), Checks.nullable(stringSerializer), Checks.nullable(stringSerializer)};
        }

        @Override
        @NotNull
        public RequestLoginDto deserialize(@NotNull Decoder decoder) {
            Checks.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = descriptor;
            // The structure opened here is closed by the endStructure call after the loop.
            CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
            MfaCodeRequestData mfa = null;
            String token = null;
            String chairpersonToken = null;
            String userName = null;
            String uid = null;
            String adProvider = null;
            String samlTokenId = null;
            boolean decoding = true;
            int i = 0;
            // Elements may arrive in any order; the loop stops when decodeElementIndex returns -1,
            // the kotlinx.serialization signal that no elements remain.
            while (decoding) {
                int decodeElementIndex = compositeDecoder.decodeElementIndex(serialDescriptor);
                switch (decodeElementIndex) {
                    case -1:
                        decoding = false;
                        break;
                    case 0:
                        // The current value is passed as the previous one. A repeated element
                        // overwrites the earlier value and sets the same bit again.
                        mfa = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 0, MfaCodeRequestData.$serializer.INSTANCE, mfa);
                        i |= 1;
                        break;
                    case 1:
                        // token is decoded as a non-null string, matching the bare string
                        // serializer in childSerializers.
                        token = compositeDecoder.decodeStringElement(serialDescriptor, 1);
                        i |= 2;
                        break;
                    case 2:
                        chairpersonToken = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 2, StringSerializer.INSTANCE, chairpersonToken);
                        i |= 4;
                        break;
                    case 3:
                        userName = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 3, StringSerializer.INSTANCE, userName);
                        i |= 8;
                        break;
                    case 4:
                        uid = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 4, StringSerializer.INSTANCE, uid);
                        i |= 16;
                        break;
                    case 5:
                        adProvider = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 5, StringSerializer.INSTANCE, adProvider);
                        i |= 32;
                        break;
                    case 6:
                        samlTokenId = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 6, StringSerializer.INSTANCE, samlTokenId);
                        i |= 64;
                        break;
                    // An index outside 0 to 6 is one this descriptor does not list.
                    default:
                        throw new UnknownFieldException(decodeElementIndex);
                }
            }
            compositeDecoder.endStructure(serialDescriptor);
            // Passing the mask lets the constructor reject incomplete input: for example, a
            // payload without samlTokenId leaves bit 64 clear, so i stays at 63.
            return new RequestLoginDto(i, mfa, token, chairpersonToken, userName, uid, adProvider, samlTokenId);
        }

        @Override
        public void serialize(@NotNull Encoder encoder, @NotNull RequestLoginDto value) {
            Checks.checkNotNullParameter(encoder, "encoder");
            Checks.checkNotNullParameter(value, "value");
            SerialDescriptor serialDescriptor = descriptor;
            // All seven elements are always written, nulls included, so any output of this method
            // decodes back with a full mask of 127.
            CompositeEncoder elementEncoder = encoder.beginStructure(serialDescriptor);
            elementEncoder.encodeNullableSerializableElement(serialDescriptor, 0, MfaCodeRequestData.$serializer.INSTANCE, value.mfa);
            elementEncoder.encodeStringElement(serialDescriptor, 1, value.token);
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            elementEncoder.encodeNullableSerializableElement(serialDescriptor, 2, stringSerializer, value.chairpersonToken);
            elementEncoder.encodeNullableSerializableElement(serialDescriptor, 3, stringSerializer, value.userName);
            elementEncoder.encodeNullableSerializableElement(serialDescriptor, 4, stringSerializer, value.uid);
            elementEncoder.encodeNullableSerializableElement(serialDescriptor, 5, stringSerializer, value.adProvider);
            elementEncoder.encodeNullableSerializableElement(serialDescriptor, 6, stringSerializer, value.samlTokenId);
            elementEncoder.endStructure(serialDescriptor);
        }

        @Override // app.core.GeneratedSerializer
        @NotNull
        public KSerializer<?>[] typeParametersSerializers() {
            // RequestLoginDto has no type parameters, so there are no serializers to supply.
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }

    @Instrumented
    public static final class Companion {
        @NotNull
        public final KSerializer<RequestLoginDto> serializer() {
            return $serializer.INSTANCE;
        }
    }
}
