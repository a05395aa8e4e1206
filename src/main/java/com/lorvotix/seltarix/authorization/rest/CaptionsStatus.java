/*
 * Carries a two-field captions status and converts it to and from a kotlinx.serialization
 * structure. The $serializer singleton reads status as a plain string and currentFloorLanguage as
 * a nullable string, recording each in a bit mask. The mask-taking constructor then throws unless
 * both elements were present. Writing emits both elements in index order without any default
 * skipping, since neither element is optional. Companion.serializer hands out the shared
 * singleton.
 */
package com.lorvotix.seltarix.authorization.rest;

import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;
import app.core.Checks;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.encoding.CompositeDecoder;
import app.core.StringUtils;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

@Serializable
@Instrumented
public final class CaptionsStatus {

    @NotNull
    public static final Companion Companion = new Companion();
    public final String status;
    public final String currentFloorLanguage;

    // Bits of seen mark which elements were decoded; both are required.
    public CaptionsStatus(int seen, String status, String currentFloorLanguage) {
        // Bits 1 and 2 must both be set. A payload with only status gives seen = 1 and 1 & 3 = 1,
        // so construction fails with a missing-field error. currentFloorLanguage must be present
        // even though its value may be null.
        if (3 != (seen & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 3, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.status = status;
        this.currentFloorLanguage = currentFloorLanguage;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CaptionsStatus)) {
            return false;
        }
        CaptionsStatus captionsStatus = (CaptionsStatus) other;
        if (!Checks.areEqual(this.status, captionsStatus.status)) {
            return false;
        }
        if (!Checks.areEqual(this.currentFloorLanguage, captionsStatus.currentFloorLanguage)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // status is dereferenced without a null check, so this requires a non-null status. The
        // result is the status hash times 31 plus the currentFloorLanguage hash, or 0 when that
        // value is null.
        int hashCode = this.status.hashCode() * 31;
        String floorLanguage = this.currentFloorLanguage;
        return hashCode + (floorLanguage == null ? 0 : floorLanguage.hashCode());
    }

    @Override
    public final String toString() {
        // Produces text of the form CaptionsStatus(status=..., currentFloorLanguage=...).
        return StringUtils.concat("CaptionsStatus(status=", this.status, ", currentFloorLanguage=", this.currentFloorLanguage, ")");
    }
    @Instrumented
    public static final class $serializer implements GeneratedSerializer {
        @NotNull
        public static final $serializer INSTANCE;
        @NotNull
        private static final SerialDescriptor descriptor;
        public static final int $stable;

        static {
            $serializer $serializerVar = new $serializer();
            INSTANCE = $serializerVar;
            PluginGeneratedSerialDescriptor classDescriptor = new PluginGeneratedSerialDescriptor("com.lorvotix.seltarix.authorization.rest.CaptionsStatus", $serializerVar, 2);
            // Both elements are registered as required; their order fixes indices 0 and 1, which
            // the mask bits 1 and 2 refer to.
            classDescriptor.addElement("status", false);
            classDescriptor.addElement("currentFloorLanguage", false);
            descriptor = classDescriptor;
            $stable = 8;
        }

        private $serializer() {
        }

        @Override
        @NotNull
        public final CaptionsStatus deserialize(@NotNull Decoder decoder) {
            Checks.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = descriptor;
            CompositeDecoder structuredDecoder = decoder.beginStructure(serialDescriptor);
            String status = null;
            String currentFloorLanguage = null;
            int mask = 0;
            boolean reading = true;
            while (reading) {
                int index = structuredDecoder.decodeElementIndex(serialDescriptor);
                if (index == -1) {
                    reading = false;
                } else if (index == 0) {
                    // decodeStringElement returns a non-null string, unlike the nullable read of
                    // currentFloorLanguage, which may yield null yet still sets bit 2.
                    status = structuredDecoder.decodeStringElement(serialDescriptor, 0);
                    mask |= 1;
                } else if (index == 1) {
                    currentFloorLanguage = structuredDecoder.decodeNullableSerializableElement(
                            serialDescriptor, 1, StringSerializer.INSTANCE, currentFloorLanguage);
                    mask |= 2;
                } else {
                    throw new UnknownFieldException(index);
                }
            }
            structuredDecoder.endStructure(serialDescriptor);
            // The mask check runs in the constructor after endStructure, so a missing element is
            // reported only once the whole structure has been read.
            return new CaptionsStatus(mask, status, currentFloorLanguage);
        }

        public final void serialize(@NotNull Encoder encoder, @NotNull CaptionsStatus captionsStatus) {
            Checks.checkNotNullParameter(encoder, "encoder");
            Checks.checkNotNullParameter(captionsStatus, "value");
            SerialDescriptor serialDescriptor = descriptor;
            CompositeEncoder composite = encoder.beginStructure(serialDescriptor);
            String status = captionsStatus.status;
            CompositeEncoder encoderImpl = composite;
            // status goes through encodeStringElement, the counterpart of decodeStringElement, and
            // currentFloorLanguage goes through the nullable path; both are written
            // unconditionally.
            encoderImpl.encodeStringElement(serialDescriptor, 0, status);
            encoderImpl.encodeNullableSerializableElement(
                    serialDescriptor, 1, StringSerializer.INSTANCE, captionsStatus.currentFloorLanguage);
            composite.endStructure(serialDescriptor);
        }

        @Override
        @NotNull
        public final KSerializer[] childSerializers() {
            StringSerializer stringCodec = StringSerializer.INSTANCE;
            // The first entry is unwrapped and the second nullable, in line with the two read
            // paths in deserialize.
            return new KSerializer[]{stringCodec, Checks.nullable(stringCodec)};
        }

        @Override
        @NotNull
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        @NotNull
        public KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public void serialize(Encoder encoder, Object obj) {
            // Untyped entry point that casts and delegates; an argument of another type raises
            // ClassCastException.
            serialize(encoder, (CaptionsStatus) obj);
        }
    }

    @Instrumented
    public static final class Companion {
        @NotNull
        public final KSerializer serializer() {
            // Returns the single $serializer instance created in its static block.
            return $serializer.INSTANCE;
        }
    }
}
