/*
 * Builds the request body that opens a usage session: session id, login token, uid, a chairperson
 * flag and a client string. The public constructor always sets client to "MOBILE". The nested
 * $serializer maps five elements by index; the first four are required and client is optional.
 * Deserialization gathers values into locals and a bit mask, with bit n set for element n. The
 * mask-taking constructor rejects missing required fields and fills in "MOBILE" when client is
 * absent. Serialization always writes the four required fields and leaves client out when it
 * equals "MOBILE", unless the encoder asks for defaults.
 */
package com.lorvotix.seltarix.statistics;

import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import app.core.Checks;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.Serializable;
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
public final class TrackingTokenRequest {

    @NotNull
    public static final Companion Companion = new Companion();

    /** Session ID */
    public final int sessionId;

    /** Login Token */
    public final String loginToken;

    public final String uid;

    public final boolean isChairperson;

    /**
     * Built in code, this is always "MOBILE". Only the deserializing constructor can store another
     * value.
     */
    public final String client;

    @Instrumented
    public static final class Companion {
        @NotNull
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    /**
     * Client is not a parameter here, so requests built in code always carry the default client.
     */
    public TrackingTokenRequest(int sessionId, String loginToken, String uid, boolean isChairperson) {
        this.sessionId = sessionId;
        this.loginToken = loginToken;
        this.uid = uid;
        this.isChairperson = isChairperson;
        this.client = "MOBILE";
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof TrackingTokenRequest)) {
            return false;
        }
        TrackingTokenRequest tokenRequest = (TrackingTokenRequest) object;
        // Fields are compared in declaration order, and the method returns false at the first
        // mismatch.
        if (this.sessionId != tokenRequest.sessionId) {
            return false;
        }
        if (!Checks.areEqual(this.loginToken, tokenRequest.loginToken)) {
            return false;
        }
        if (!Checks.areEqual(this.uid, tokenRequest.uid)) {
            return false;
        }
        return this.isChairperson == tokenRequest.isChairperson &&
                Checks.areEqual(this.client, tokenRequest.client);
    }

    @Override
    public final int hashCode() {
        // The hash folds sessionId, loginToken, uid, isChairperson and client in that order,
        // multiplying by 31 at each step. It uses the same fields as equals, so equal requests get
        // equal hashes.
        int hash = (Integer.hashCode(this.sessionId) * 31 + this.loginToken.hashCode()) * 31;
        hash = (hash + this.uid.hashCode()) * 31;
        return this.client.hashCode() + (hash + Boolean.hashCode(this.isChairperson)) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("TrackingTokenRequest(sessionId=");
        sb.append(this.sessionId);
        sb.append(", loginToken=");
        sb.append(this.loginToken);
        sb.append(", uid=");
        sb.append(this.uid);
        sb.append(", isChairperson=");
        sb.append(this.isChairperson);
        sb.append(", client=");
        sb.append(this.client);
        sb.append(")");
        return sb.toString();
    }

    @Instrumented
    public static final class $serializer implements GeneratedSerializer {
        @NotNull
        public static final $serializer INSTANCE = new $serializer();
        @NotNull
        private static final SerialDescriptor descriptor;

        static {
            // The descriptor has five elements, and their order sets the indices used below. Only
            // client is flagged optional (true).
            PluginGeneratedSerialDescriptor classSerialDescriptor = new PluginGeneratedSerialDescriptor("com.lorvotix.seltarix.statistics.TrackingTokenRequest", INSTANCE, 5);
            classSerialDescriptor.addElement("sessionId", false);
            classSerialDescriptor.addElement("loginToken", false);
            classSerialDescriptor.addElement("uid", false);
            classSerialDescriptor.addElement("isChairperson", false);
            classSerialDescriptor.addElement("client", true);
            descriptor = classSerialDescriptor;
        }

        private $serializer() {}

        @Override
        @NotNull
        public final KSerializer[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // The serializers are listed in index order 0 to 4: int, string, string, boolean,
            // string.
            return new KSerializer[]{IntSerializer.INSTANCE, stringSerializer, stringSerializer, BooleanSerializer.INSTANCE, stringSerializer};
        }

        @Override
        @NotNull
        public final TrackingTokenRequest deserialize(@NotNull Decoder decoder) {
            Checks.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = descriptor;
            CompositeDecoder structuredDecoder = decoder.beginStructure(serialDescriptor);
            boolean reading = true;
            // These defaults stay only when an element is absent. An absent required element is
            // rejected by the constructor anyway, so the default only matters for client.
            boolean isChairperson = false;
            String loginToken = null;
            String uid = null;
            String client = null;
            int seen = 0;
            int sessionId = 0;
            while (reading) {
                // Example: {"sessionId":7,"loginToken":"a","uid":"b","isChairperson":true} sets
                // bits 1, 2, 4 and 8, so seen is 15 and bit 16 for client stays clear.
                int index = structuredDecoder.decodeElementIndex(serialDescriptor);
                if (index == -1) {
                    reading = false;
                } else if (index == 0) {
                    sessionId = structuredDecoder.decodeIntElement(serialDescriptor, 0);
                    seen |= 1;
                } else if (index == 1) {
                    loginToken = structuredDecoder.decodeStringElement(serialDescriptor, 1);
                    seen |= 2;
                } else if (index == 2) {
                    uid = structuredDecoder.decodeStringElement(serialDescriptor, 2);
                    seen |= 4;
                } else if (index == 3) {
                    isChairperson = structuredDecoder.decodeBooleanElement(serialDescriptor, 3);
                    seen |= 8;
                } else {
                    // Any index above 4 names an element that is not in the descriptor, so
                    // decoding throws.
                    if (index != 4) {
                        throw new UnknownFieldException(index);
                    }
                    client = structuredDecoder.decodeStringElement(serialDescriptor, 4);
                    seen |= 16;
                }
            }
            structuredDecoder.endStructure(serialDescriptor);
            // Note the argument order: client comes before isChairperson here, which differs from
            // the field order.
            return new TrackingTokenRequest(seen, sessionId, loginToken, uid, client, isChairperson);
        }

        @Override
        @NotNull
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public final void serialize(@NotNull Encoder encoder, @NotNull TrackingTokenRequest trackingTokenRequest) {
            Checks.checkNotNullParameter(encoder, "encoder");
            Checks.checkNotNullParameter(trackingTokenRequest, "value");
            SerialDescriptor serialDescriptor = descriptor;
            CompositeEncoder elementEncoder = encoder.beginStructure(serialDescriptor);
            CompositeEncoder structuredEncoder = elementEncoder;
            structuredEncoder.encodeIntElement(serialDescriptor, 0, trackingTokenRequest.sessionId);
            structuredEncoder.encodeStringElement(serialDescriptor, 1, trackingTokenRequest.loginToken);
            structuredEncoder.encodeStringElement(serialDescriptor, 2, trackingTokenRequest.uid);
            structuredEncoder.encodeBooleanElement(serialDescriptor, 3, trackingTokenRequest.isChairperson);
            // The client field is only written when defaults are encoded or it differs from its default.
            if (structuredEncoder.shouldEncodeElementDefault(serialDescriptor, 4) || !Checks.areEqual(trackingTokenRequest.client, "MOBILE")) {
                // Leaving out a default client keeps the output short. Reading it back still
                // yields "MOBILE", because the constructor fills in the missing value.
                structuredEncoder.encodeStringElement(serialDescriptor, 4, trackingTokenRequest.client);
            }
            elementEncoder.endStructure(serialDescriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object object) {
            // This overload casts its argument to TrackingTokenRequest and delegates to the typed
            // serialize.
            serialize(encoder, (TrackingTokenRequest) object);
        }

        @Override
        @NotNull
        public KSerializer[] typeParametersSerializers() {
            // The class has no type parameters, so this returns the shared empty array.
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }

    // Bits 0-3 of seen mark the required fields; bit 4 marks the optional client field.
    public TrackingTokenRequest(int seen, int sessionId, String loginToken, String uid, String client, boolean isChairperson) {
        // Mask 15 covers bits 0 to 3. With seen at 13 (loginToken's bit 2 missing), 13 & 15 is 13,
        // which is not 15, so the call throws. With seen at 15 or 31 decoding goes on, because the
        // client bit does not count here.
        if (15 != (seen & 15)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 15, $serializer.INSTANCE.getDescriptor());
            // This line is never reached. It only makes the branch end before any final field is
            // assigned.
            throw null;
        }
        this.sessionId = sessionId;
        this.loginToken = loginToken;
        this.uid = uid;
        this.isChairperson = isChairperson;
        // With bit 16 clear the client was absent, and it gets the same "MOBILE" value that the
        // public constructor sets.
        if ((seen & 16) == 0) {
            this.client = "MOBILE";
        } else {
            this.client = client;
        }
    }
}
