/*
 * Pairs an MfaMethod constant with a request id string and converts the pair to and from
 * kotlinx.serialization formats. The nested $serializer gives method index 0 and requestId index
 * 1. It encodes method with a serializer built from MfaMethod.values() under its own serial name,
 * and the mask-checking constructor refuses input that lacks either field. Companion.serializer
 * returns the shared serializer, and equals, hashCode and toString use both fields.
 */
package com.lorvotix.seltarix.core.model;

import Axo5dsjZks.d05;
import Axo5dsjZks.gn4;
import Axo5dsjZks.h45;
import Axo5dsjZks.k05;
import Axo5dsjZks.l45;
import Axo5dsjZks.nn4;
import Axo5dsjZks.q25;
import Axo5dsjZks.u25;
import Axo5dsjZks.uz4;
import Axo5dsjZks.v15;
import Axo5dsjZks.v25;
import Axo5dsjZks.w15;
import Axo5dsjZks.y35;

import common.MfaMethod;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@d05
public final class EntityMfaGetCodeResponse {

    @NotNull
    public static final Companion Companion = new Companion(null);

    public final MfaMethod method;

    public final String requestId;

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final KSerializer<EntityMfaGetCodeResponse> serializer() {
            return $serializer.INSTANCE;
        }

        public Companion(@NotNull gn4 marker) {
            this();
        }
    }

    public static final class $serializer implements v25<EntityMfaGetCodeResponse> {

        @NotNull
        public static final $serializer INSTANCE;

        @NotNull
        public static final SerialDescriptor descriptor;

        static {
            $serializer instance = new $serializer();
            INSTANCE = instance;
            y35 classDescriptor = new y35("com.lorvotix.seltarix.core.model.EntityMfaGetCodeResponse", instance, 2);
            // Index 0 is method and index 1 is requestId. childSerializers, deserialize and
            // serialize all assume this order.
            classDescriptor.j("method", false);
            classDescriptor.j("requestId", false);
            descriptor = classDescriptor;
        }

        private $serializer() {
        }

        @Override
        @NotNull
        public KSerializer<?>[] childSerializers() {
            // The method serializer is constructed anew on each call from MfaMethod.values(),
            // under the serial name "com.lorvotix.seltarix.core.model.enums.MFA" rather than the
            // enum's own name. The same construction is repeated in deserialize and serialize, so
            // a change to that name must be made in all three places.
            return new KSerializer[]{new q25("com.lorvotix.seltarix.core.model.enums.MFA", MfaMethod.values()), l45.b};
        }

        @Override
        @NotNull
        public EntityMfaGetCodeResponse deserialize(@NotNull Decoder decoder) {
            int mask;
            MfaMethod method;
            String requestId;
            nn4.f(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            v15 input = decoder.a(serialDescriptor);
            Object readMethod = null;
            // On the r() path, both fields are read in index order, method with no previous value,
            // and mask is set to 3.
            if (input.r()) {
                readMethod = input.B(serialDescriptor, 0, new q25("com.lorvotix.seltarix.core.model.enums.MFA", MfaMethod.values()), null);
                requestId = input.k(serialDescriptor, 1);
                method = (MfaMethod) readMethod;
                mask = 3;
            } else {
                mask = 0;
                String readRequestId = null;
                boolean reading = true;
                // Otherwise, elements arrive by index until -1; method sets bit 1 and requestId
                // bit 2. Input holding only requestId leaves mask at 2, and the constructor throws
                // for "method".
                while (reading) {
                    int index = input.q(serialDescriptor);
                    if (index == -1) {
                        reading = false;
                    } else if (index == 0) {
                        // readMethod is passed back in as the previous value, so a repeated method
                        // element receives the earlier decoded one.
                        readMethod = input.B(serialDescriptor, 0, new q25("com.lorvotix.seltarix.core.model.enums.MFA", MfaMethod.values()), readMethod);
                        mask |= 1;
                    } else {
                        if (index != 1) {
                            throw new k05(index);
                        }
                        readRequestId = input.k(serialDescriptor, 1);
                        mask |= 2;
                    }
                }
                // The cast comes after the loop. If method never arrived, readMethod is still null
                // and the cast succeeds, which leaves the constructor to report the absence.
                method = (MfaMethod) readMethod;
                requestId = readRequestId;
            }
            input.b(serialDescriptor);
            return new EntityMfaGetCodeResponse(mask, method, requestId, null);
        }

        @Override
        @NotNull
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        @NotNull
        public KSerializer<?>[] typeParametersSerializers() {
            return u25.a(this);
        }

        @Override
        public void serialize(@NotNull Encoder encoder, @NotNull EntityMfaGetCodeResponse entityMfaGetCodeResponse) {
            nn4.f(encoder, "encoder");
            nn4.f(entityMfaGetCodeResponse, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            w15 output = encoder.a(serialDescriptor);
            output.s(serialDescriptor, 0, new q25("com.lorvotix.seltarix.core.model.enums.MFA", MfaMethod.values()), entityMfaGetCodeResponse.getMethod());
            output.D(serialDescriptor, 1, entityMfaGetCodeResponse.getRequestId());
            output.b(serialDescriptor);
        }
    }

    // Used by the serializer; each bit of mask marks a field that was read.
    public EntityMfaGetCodeResponse(int mask, @Nullable MfaMethod method, @Nullable String requestId, @Nullable h45 marker) {
        // method is checked before requestId, so when both are missing (mask 0) the error names
        // "method".
        if (1 != (mask & 1)) {
            throw new uz4("method");
        }
        this.method = method;
        if ((mask & 2) != 0) {
            this.requestId = requestId;
        } else {
            throw new uz4("requestId");
        }
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EntityMfaGetCodeResponse)) {
            return false;
        }
        EntityMfaGetCodeResponse entityMfaGetCodeResponse = (EntityMfaGetCodeResponse) other;
        // Enum constants are singletons, so == on method is value equality; requestId must match
        // too.
        return this.method == entityMfaGetCodeResponse.method && nn4.b(this.requestId, entityMfaGetCodeResponse.requestId);
    }

    @NotNull
    public final MfaMethod getMethod() {
        return this.method;
    }

    @NotNull
    public final String getRequestId() {
        return this.requestId;
    }

    @Override
    public int hashCode() {
        // Combines the two field hashes as method hash * 31 + requestId hash, the same fields that
        // equals compares.
        return (this.method.hashCode() * 31) + this.requestId.hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        return "EntityMfaGetCodeResponse(method=" + this.method + ", requestId=" + this.requestId + ")";
    }
}
