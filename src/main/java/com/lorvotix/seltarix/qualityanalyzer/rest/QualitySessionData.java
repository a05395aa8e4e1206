/*
 * Holds the three strings of a quality-test session (project API key, session id, session token)
 * with value equality, and carries a kotlinx.serialization serializer for it. The nested
 * $serializer builds a descriptor of three required string elements once, when the class loads.
 * deserialize reads elements in whatever order the input gives them, records a bit for each one
 * seen, and hands that mask to the constructor, which rejects any object missing an element.
 * serialize writes the elements in index order 0, 1, 2, and Companion.serializer returns the
 * single shared serializer instance.
 */
package com.lorvotix.seltarix.qualityanalyzer.rest;

import app.core.Checks;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

@Serializable
@Instrumented
public final class QualitySessionData {
    @NotNull
    public static final Companion Companion = new Companion();

    public final String opentokProjectApiKey;

    public final String sessionId;

    public final String sessionToken;

    // seenMask holds one bit per deserialized field; all three fields are required.
    public QualitySessionData(String opentokProjectApiKey, String sessionId, String sessionToken, int seenMask) {
        // Only the low three bits are tested. For example, a mask of 5 (key and token seen,
        // sessionId absent) gives 5 & 7 = 5, which is not 7, so construction fails; a mask of 7
        // passes.
        if (7 != (seenMask & 7)) {
            // throwMissingFields always throws
            PluginExceptionsKt.throwMissingFieldException(seenMask, 7, $serializer.INSTANCE.getDescriptor());
            // Never reached, so the fields below are assigned only when all three elements were
            // seen.
            throw null;
        }
        this.opentokProjectApiKey = opentokProjectApiKey;
        this.sessionId = sessionId;
        this.sessionToken = sessionToken;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof QualitySessionData)) {
            return false;
        }
        QualitySessionData qualitySessionData = (QualitySessionData) obj;
        // Fields are compared in declaration order, and the first mismatch returns false.
        if (!Checks.areEqual(this.opentokProjectApiKey, qualitySessionData.opentokProjectApiKey)) {
            return false;
        }
        if (!Checks.areEqual(this.sessionId, qualitySessionData.sessionId)) {
            return false;
        }
        if (!Checks.areEqual(this.sessionToken, qualitySessionData.sessionToken)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Equals 31*(31*h(key) + h(id)) + h(token). With hashes 1, 2 and 3 that gives (31 + 2)*31
        // + 3 = 1026. A null field would throw NullPointerException here.
        return this.sessionToken.hashCode() + (this.opentokProjectApiKey.hashCode() * 31 + this.sessionId.hashCode()) * 31;
    }

    @Override
    public final String toString() {
        // Prints every value as it is, including the key and the token.
        return "QualitySessionData(opentokProjectApiKey=" + this.opentokProjectApiKey + ", sessionId=" + this.sessionId + ", sessionToken=" + this.sessionToken + ")";
    }

    @Instrumented
    public static final class $serializer implements GeneratedSerializer {
        @NotNull
        public static final $serializer INSTANCE;
        @NotNull
        private static final SerialDescriptor descriptor;

        static {
            $serializer generatedSerializer = new $serializer();
            INSTANCE = generatedSerializer;
            // The count 3 must match the addElement calls below. Element indexes follow their call
            // order (0 key, 1 id, 2 token), which deserialize and serialize both rely on, and
            // false marks each element as not optional.
            PluginGeneratedSerialDescriptor classSerialDescriptor = new PluginGeneratedSerialDescriptor("com.lorvotix.seltarix.qualityanalyzer.rest.QualitySessionData", generatedSerializer, 3);
            classSerialDescriptor.addElement("opentokProjectApiKey", false);
            classSerialDescriptor.addElement("sessionId", false);
            classSerialDescriptor.addElement("sessionToken", false);
            descriptor = classSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        @NotNull
        public final KSerializer[] childSerializers() {
            // Gives one string serializer per element, in index order.
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            return new KSerializer[]{stringSerializer, stringSerializer, stringSerializer};
        }

        @Override
        @NotNull
        public final QualitySessionData deserialize(@NotNull Decoder decoder) {
            Checks.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor2 = getDescriptor();
            // Every beginStructure must be paired with the endStructure call after the loop.
            CompositeDecoder composite = decoder.beginStructure(descriptor2);
            boolean reading = true;
            int seenMask = 0;
            String opentokProjectApiKey = null;
            String sessionId = null;
            String sessionToken = null;
            while (reading) {
                // A result of -1 means no more elements. Formats may deliver elements in any
                // order, so each index is dispatched separately.
                int index = composite.decodeElementIndex(descriptor2);
                if (index == -1) {
                    reading = false;
                } else if (index == 0) {
                    opentokProjectApiKey = composite.decodeStringElement(descriptor2, 0);
                    seenMask |= 1;
                } else if (index == 1) {
                    sessionId = composite.decodeStringElement(descriptor2, 1);
                    seenMask |= 2;
                } else if (index != 2) {
                    throw new UnknownFieldException(index);
                } else {
                    sessionToken = composite.decodeStringElement(descriptor2, 2);
                    seenMask |= 4;
                }
            }
            composite.endStructure(descriptor2);
            // Unseen fields are still null here, but the constructor's mask check throws before
            // assigning them.
            return new QualitySessionData(opentokProjectApiKey, sessionId, sessionToken, seenMask);
        }

        @Override
        @NotNull
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public final void serialize(@NotNull Encoder encoder, @NotNull QualitySessionData qualitySessionData) {
            Checks.checkNotNullParameter(encoder, "encoder");
            Checks.checkNotNullParameter(qualitySessionData, "value");
            SerialDescriptor serialDesc = getDescriptor();
            CompositeEncoder composite = encoder.beginStructure(serialDesc);
            CompositeEncoder elementEncoder = composite;
            elementEncoder.encodeStringElement(serialDesc, 0, qualitySessionData.opentokProjectApiKey);
            elementEncoder.encodeStringElement(serialDesc, 1, qualitySessionData.sessionId);
            elementEncoder.encodeStringElement(serialDesc, 2, qualitySessionData.sessionToken);
            composite.endStructure(serialDesc);
        }

        @Override
        public void serialize(Encoder encoder, Object obj) {
            // Untyped bridge for the interface method; a value of another type throws
            // ClassCastException on the cast.
            serialize(encoder, (QualitySessionData) obj);
        }

        @Override
        @NotNull
        public KSerializer[] typeParametersSerializers() {
            // The class has no type parameters, so this returns the shared empty array.
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }

    @Instrumented
    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }
}
