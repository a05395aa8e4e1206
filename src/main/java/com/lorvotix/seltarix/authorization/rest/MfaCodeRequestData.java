package com.lorvotix.seltarix.authorization.rest;

import app.core.ClassSerialDescriptor;
import app.core.CompositeDecoder;
import app.core.ElementEncoder;
import app.core.GeneratedMarker;
import app.core.GeneratedSerializer;
import app.core.KotlinHelpers;
import app.core.ProviderFactory2;
import app.core.SerialModel;
import app.core.SerializationSupport;
import app.core.StreamEncoder;
import app.core.StringSerializer;

import com.lorvotix.seltarix.authorization.data.MFA;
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

/**
 * Data for an MFA code request. All four elements are required when reading and all are always
 * written.
 */
@SerialModel
@Instrumented
public final class MfaCodeRequestData {
    @NotNull
    public static final Companion Companion = new Companion();
    public final String code;
    // Lazily created serializers of the fields; only the MFA method needs one
    public static final Lazy[] childSerializers = {null, null, LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new ProviderFactory2(13)), null};
    public final String id;
    public final MFA method;
    public final String requestId;

    @Instrumented
    public static final class Companion {
        @NotNull
        public final KSerializer serializer() {
            return MfaCodeRequestData.$serializer.INSTANCE;
        }
    }

    @GeneratedMarker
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
            // Indices are 0 code, 1 id, 2 method, 3 requestId, giving seen bits 1, 2, 4 and 8.
            ClassSerialDescriptor classSerialDescriptor = new ClassSerialDescriptor("com.lorvotix.seltarix.authorization.rest.MfaCodeRequestData", serializer, 4);
            classSerialDescriptor.addElement("code", false);
            classSerialDescriptor.addElement("id", false);
            classSerialDescriptor.addElement("method", false);
            classSerialDescriptor.addElement("requestId", false);
            descriptor = classSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        @NotNull
        public final MfaCodeRequestData deserialize(@NotNull Decoder decoder) {
            KotlinHelpers.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder beginStructure = decoder.beginStructure(descriptor);
            // Slot 2 of this array must stay the method serializer: decoding, encoding and
            // childSerializers() all read index 2, and the other slots are null. The lazy uses
            // PUBLICATION mode, so concurrent first calls may each build a serializer, but all
            // callers see the single stored value.
            Lazy[] serializers = MfaCodeRequestData.childSerializers;
            int seen = 0;
            String code = null;
            String id = null;
            MFA mfa = null;
            String requestId = null;
            boolean reading = true;
            while (reading) {
                int decodeElementIndex = beginStructure.decodeElementIndex(descriptor);
                if (decodeElementIndex == -1) {
                    reading = false;
                } else if (decodeElementIndex == 0) {
                    code = beginStructure.decodeStringElement(descriptor, 0);
                    seen |= 1;
                } else if (decodeElementIndex == 1) {
                    id = beginStructure.decodeStringElement(descriptor, 1);
                    seen |= 2;
                } else if (decodeElementIndex == 2) {
                    // The method read so far is passed along in case the key repeats.
                    mfa = (MFA) beginStructure.decodeSerializableElement(descriptor, 2, (KSerializer) serializers[2].getValue(), mfa);
                    seen |= 4;
                } else if (decodeElementIndex == 3) {
                    requestId = beginStructure.decodeStringElement(descriptor, 3);
                    seen |= 8;
                } else {
                    // An index outside 0..3 fails decoding.
                    throw new UnknownFieldException(decodeElementIndex);
                }
            }
            beginStructure.endStructure(descriptor);
            // Example: all four elements present gives seen = 1 | 2 | 4 | 8 = 15.
            return new MfaCodeRequestData(seen, code, id, mfa, requestId);
        }

        @Override
        @NotNull
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public final void serialize(@NotNull Encoder encoder, @NotNull MfaCodeRequestData value) {
            KotlinHelpers.checkNotNullParameter(encoder, "encoder");
            KotlinHelpers.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = getDescriptor();
            ElementEncoder beginStructure = encoder.beginStructure(descriptor);
            Lazy[] serializers = MfaCodeRequestData.childSerializers;
            String code = value.code;
            StreamEncoder streamEncoder = (StreamEncoder) beginStructure;
            streamEncoder.encodeStringElement(descriptor, 0, code);
            streamEncoder.encodeStringElement(descriptor, 1, value.id);
            // method is written with the same lazily created serializer used for reading it.
            streamEncoder.encodeSerializableElement(descriptor, 2, (KSerializer) serializers[2].getValue(), value.method);
            streamEncoder.encodeStringElement(descriptor, 3, value.requestId);
            beginStructure.endStructure(descriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            serialize(encoder, (MfaCodeRequestData) value);
        }

        @Override
        @NotNull
        public final KSerializer[] childSerializers() {
            Lazy[] serializers = MfaCodeRequestData.childSerializers;
            KSerializer stringSerializer = StringSerializer.INSTANCE;
            // Positions must match the descriptor indices, with the method serializer at index 2.
            return new KSerializer[]{stringSerializer, stringSerializer, (KSerializer) serializers[2].getValue(), stringSerializer};
        }

        @Override
        @NotNull
        public KSerializer[] typeParametersSerializers() {
            return SerializationSupport.EMPTY_SERIALIZER_ARRAY;
        }
    }

    // Constructor used by the generated serializer; seen marks the fields present in the input
    public MfaCodeRequestData(int seen, String code, String id, MFA method, String requestId) {
        // Mask 15 requires every element. Example: without requestId, seen = 7, and 7 & 15 = 7
        // fails.
        if (15 != (seen & 15)) {
            SerializationSupport.throwMissingFieldException(seen, 15, MfaCodeRequestData.$serializer.INSTANCE.getDescriptor());
            // If the helper ever returns, throw null still raises NullPointerException, so a
            // partly filled object is never built.
            throw null;
        }
        this.code = code;
        this.id = id;
        this.method = method;
        this.requestId = requestId;
    }

    /**
     * Constructor for building a request in code. code, id and method are checked for null;
     * requestId is stored as given.
     */
    public MfaCodeRequestData(String code, String id, MFA method, String requestId) {
        KotlinHelpers.checkNotNullParameter(code, "code");
        KotlinHelpers.checkNotNullParameter(id, "id");
        KotlinHelpers.checkNotNullParameter(method, "method");
        this.code = code;
        this.id = id;
        this.method = method;
        this.requestId = requestId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MfaCodeRequestData)) {
            return false;
        }
        MfaCodeRequestData other = (MfaCodeRequestData) obj;
        if (!KotlinHelpers.areEqual(this.code, other.code)) {
            return false;
        }
        if (!KotlinHelpers.areEqual(this.id, other.id)) {
            return false;
        }
        if (this.method != other.method) {
            return false;
        }
        return KotlinHelpers.areEqual(this.requestId, other.requestId);
    }

    @Override
    public final int hashCode() {
        // All four fields are dereferenced, so this expects each of them to be non-null.
        return (((((this.code.hashCode() * 31) + this.id.hashCode()) * 31) + this.method.hashCode()) * 31) + this.requestId.hashCode();
    }

    @Override
    public final String toString() {
        return "MfaCodeRequestData(code=" + this.code + ", id=" + this.id + ", method=" + this.method + ", requestId=" + this.requestId + ')';
    }
}
