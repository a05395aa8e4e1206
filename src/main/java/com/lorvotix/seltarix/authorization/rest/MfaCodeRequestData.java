/*
 * Carries an MFA code together with an id, an MFA method enum and a request id, and converts it
 * with kotlinx.serialization. All four elements are required. Decoding sets one mask bit per
 * element, and the mask constructor throws MissingFieldException unless all four bits are set. The
 * method element uses an enum serializer taken from the class's static lazy array. That same lazy
 * value is shared by deserialize, serialize and childSerializers. A second constructor builds
 * instances directly from four values.
 */
package com.lorvotix.seltarix.authorization.rest;

import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import app.core.Checks;
import kotlinx.serialization.internal.EnumsKt;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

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

@Serializable
@Instrumented
public final class MfaCodeRequestData {
    /**
     * Shared access point to the serializer singleton.
     */
    @NotNull
    public static final Companion Companion = new Companion();
    public final String code;
    // Lazily created serializers of the fields; only the MFA method needs one
    public static final Lazy[] childSerializers = {null, null, LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> EnumsKt.createSimpleEnumSerializer("com.lorvotix.seltarix.authorization.data.MFA", MFA.values())), null};
    /**
     * Descriptor index 1; required.
     */
    public final String id;
    /**
     * Descriptor index 2; encoded with the lazily created enum serializer rather than a string
     * serializer.
     */
    public final MFA method;
    public final String requestId;

    @Instrumented
    public static final class Companion {
        @NotNull
        public final KSerializer serializer() {
            return MfaCodeRequestData.$serializer.INSTANCE;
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
            // The count of 4 matches the four addElement calls; each false marks a required
            // element.
            PluginGeneratedSerialDescriptor classSerialDescriptor = new PluginGeneratedSerialDescriptor("com.lorvotix.seltarix.authorization.rest.MfaCodeRequestData", serializer, 4);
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
            Checks.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder beginStructure = decoder.beginStructure(descriptor);
            // Only slot 2 of the static array is non-null, and only that slot is read. The lazy
            // uses PUBLICATION mode, so concurrent first reads may build the enum serializer more
            // than once but all see one published instance.
            Lazy[] serializers = MfaCodeRequestData.childSerializers;
            int seen = 0;
            String code = null;
            String id = null;
            MFA mfa = null;
            String requestId = null;
            boolean reading = true;
            while (reading) {
                int decodeElementIndex = beginStructure.decodeElementIndex(descriptor);
                // -1 ends the object; a repeated element keeps its last value.
                if (decodeElementIndex == -1) {
                    reading = false;
                } else if (decodeElementIndex == 0) {
                    code = beginStructure.decodeStringElement(descriptor, 0);
                    seen |= 1;
                } else if (decodeElementIndex == 1) {
                    id = beginStructure.decodeStringElement(descriptor, 1);
                    seen |= 2;
                } else if (decodeElementIndex == 2) {
                    // The first getValue call builds the enum serializer from MFA.values(), and
                    // later calls reuse it.
                    mfa = beginStructure.decodeSerializableElement(descriptor, 2, (KSerializer) serializers[2].getValue(), mfa);
                    seen |= 4;
                } else if (decodeElementIndex == 3) {
                    requestId = beginStructure.decodeStringElement(descriptor, 3);
                    seen |= 8;
                } else {
                    // Indices above 3 are outside the descriptor.
                    throw new UnknownFieldException(decodeElementIndex);
                }
            }
            beginStructure.endStructure(descriptor);
            // Arguments follow descriptor order; a missing element leaves a null local that the
            // constructor's mask check rejects.
            return new MfaCodeRequestData(seen, code, id, mfa, requestId);
        }

        @Override
        @NotNull
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public final void serialize(@NotNull Encoder encoder, @NotNull MfaCodeRequestData value) {
            Checks.checkNotNullParameter(encoder, "encoder");
            Checks.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder beginStructure = encoder.beginStructure(descriptor);
            Lazy[] serializers = MfaCodeRequestData.childSerializers;
            String code = value.code;
            CompositeEncoder streamEncoder = beginStructure;
            // All four elements are required, so each is written unconditionally in index order,
            // with no default check.
            streamEncoder.encodeStringElement(descriptor, 0, code);
            streamEncoder.encodeStringElement(descriptor, 1, value.id);
            // Reads the same lazy slot as deserialize, so both directions share one enum
            // serializer.
            streamEncoder.encodeSerializableElement(descriptor, 2, (KSerializer) serializers[2].getValue(), value.method);
            streamEncoder.encodeStringElement(descriptor, 3, value.requestId);
            beginStructure.endStructure(descriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            // Untyped bridge; a value of another type fails at the cast.
            serialize(encoder, (MfaCodeRequestData) value);
        }

        @Override
        @NotNull
        public final KSerializer[] childSerializers() {
            Lazy[] serializers = MfaCodeRequestData.childSerializers;
            KSerializer stringSerializer = StringSerializer.INSTANCE;
            // The method entry is the lazy enum serializer and the others are the string
            // serializer, in descriptor order.
            return new KSerializer[]{stringSerializer, stringSerializer, (KSerializer) serializers[2].getValue(), stringSerializer};
        }

        @Override
        @NotNull
        public KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }

    // Constructor used by the generated serializer; seen marks the fields present in the input
    public MfaCodeRequestData(int seen, String code, String id, MFA method, String requestId) {
        // 15 is bits 1, 2, 4 and 8, meaning every element. For example, input lacking requestId
        // gives seen = 7 and 7 & 15 = 7 ≠ 15, so the kotlinx helper throws MissingFieldException
        // and the throw after it is never reached.
        if (15 != (seen & 15)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 15, MfaCodeRequestData.$serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.code = code;
        this.id = id;
        this.method = method;
        this.requestId = requestId;
    }

    /**
     * Constructor for building a request in code. code, id, method and requestId are checked for
     * null.
     */
    public MfaCodeRequestData(String code, String id, MFA method, String requestId) {
        Checks.checkNotNullParameter(code, "code");
        Checks.checkNotNullParameter(id, "id");
        Checks.checkNotNullParameter(method, "method");
        Checks.checkNotNullParameter(requestId, "requestId");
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
        if (!Checks.areEqual(this.code, other.code)) {
            return false;
        }
        if (!Checks.areEqual(this.id, other.id)) {
            return false;
        }
        // method is an enum, so identity comparison is enough; the string fields are compared with
        // Checks.areEqual.
        if (this.method != other.method) {
            return false;
        }
        return Checks.areEqual(this.requestId, other.requestId);
    }

    @Override
    public final int hashCode() {
        // Folds the four fields in descriptor order with a factor of 31, dereferencing each field
        // directly.
        return (((((this.code.hashCode() * 31) + this.id.hashCode()) * 31) + this.method.hashCode()) * 31) + this.requestId.hashCode();
    }

    @Override
    public final String toString() {
        return "MfaCodeRequestData(code=" + this.code + ", id=" + this.id + ", method=" + this.method + ", requestId=" + this.requestId + ')';
    }
}
