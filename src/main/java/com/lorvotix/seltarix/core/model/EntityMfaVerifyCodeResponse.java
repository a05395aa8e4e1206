/*
 * Wraps a single required boolean flag and converts it to and from kotlinx.serialization formats.
 * The nested $serializer describes one element at index 0 and writes it on every call. It reads
 * that element into a flag plus a bit mask, and the constructor checks the mask, so a payload
 * without the element is rejected rather than quietly becoming false. Companion.serializer returns
 * the shared serializer, and equals, hashCode and toString all use the flag.
 */
package com.lorvotix.seltarix.core.model;

import Axo5dsjZks.d05;
import Axo5dsjZks.f25;
import Axo5dsjZks.gn4;
import Axo5dsjZks.h45;
import Axo5dsjZks.k05;
import Axo5dsjZks.nn4;
import Axo5dsjZks.u25;
import Axo5dsjZks.uz4;
import Axo5dsjZks.v15;
import Axo5dsjZks.v25;
import Axo5dsjZks.w15;
import Axo5dsjZks.y35;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@d05
public final class EntityMfaVerifyCodeResponse {

    @NotNull
    public static final Companion Companion = new Companion(null);
    public final boolean successful;

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final KSerializer<EntityMfaVerifyCodeResponse> serializer() {
            return $serializer.INSTANCE;
        }

        public Companion(@NotNull gn4 marker) {
            this();
        }
    }

    public static final class $serializer implements v25<EntityMfaVerifyCodeResponse> {

        @NotNull
        public static final $serializer INSTANCE;

        @NotNull
        public static final SerialDescriptor descriptor;

        static {
            $serializer instance = new $serializer();
            INSTANCE = instance;
            // One element only: successful, at index 0.
            y35 classDescriptor = new y35("com.lorvotix.seltarix.core.model.EntityMfaVerifyCodeResponse", instance, 1);
            classDescriptor.j("successful", false);
            descriptor = classDescriptor;
        }

        private $serializer() {
        }

        @Override
        @NotNull
        public KSerializer<?>[] childSerializers() {
            // A single serializer, for element 0.
            return new KSerializer[]{f25.b};
        }

        @Override
        @NotNull
        public EntityMfaVerifyCodeResponse deserialize(@NotNull Decoder decoder) {
            boolean successful;
            int mask;
            nn4.f(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            v15 input = decoder.a(serialDescriptor);
            // On the r() path, the flag is read directly and mask is set to 1.
            if (input.r()) {
                successful = input.i(serialDescriptor, 0);
                mask = 1;
            } else {
                // Otherwise, the loop reads index 0 until -1 arrives, and any other index throws.
                // readSuccessful starts as false, but that default is never accepted alone: if
                // index 0 never comes, readMask stays 0 and the constructor throws.
                boolean reading = true;
                boolean readSuccessful = false;
                int readMask = 0;
                while (reading) {
                    int index = input.q(serialDescriptor);
                    if (index == -1) {
                        reading = false;
                    } else {
                        if (index != 0) {
                            throw new k05(index);
                        }
                        // A repeated element overwrites the earlier value, so the last one read
                        // wins.
                        readSuccessful = input.i(serialDescriptor, 0);
                        readMask |= 1;
                    }
                }
                successful = readSuccessful;
                mask = readMask;
            }
            input.b(serialDescriptor);
            return new EntityMfaVerifyCodeResponse(mask, successful, null);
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
        public void serialize(@NotNull Encoder encoder, @NotNull EntityMfaVerifyCodeResponse entityMfaVerifyCodeResponse) {
            nn4.f(encoder, "encoder");
            nn4.f(entityMfaVerifyCodeResponse, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            w15 output = encoder.a(serialDescriptor);
            // The flag is always written, including when it is false.
            output.A(serialDescriptor, 0, entityMfaVerifyCodeResponse.getSuccessful());
            output.b(serialDescriptor);
        }
    }

    // Used by the serializer; bit 0 of mask marks that the field was read.
    public EntityMfaVerifyCodeResponse(int mask, boolean successful, @Nullable h45 marker) {
        // Only bit 0 is tested and higher bits are ignored. For example, a mask of 3 is accepted
        // and a mask of 2 is rejected.
        if (1 == (mask & 1)) {
            this.successful = successful;
        } else {
            throw new uz4("successful");
        }
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        // Requires an object of the same class with the same flag value.
        return (other instanceof EntityMfaVerifyCodeResponse) && this.successful == ((EntityMfaVerifyCodeResponse) other).successful;
    }

    public final boolean getSuccessful() {
        return this.successful;
    }

    @Override
    public int hashCode() {
        // Yields 1 for true and 0 for false; the early return and the ternary give the same
        // result.
        boolean value = this.successful;
        if (value) {
            return 1;
        }
        return value ? 1 : 0;
    }

    @Override
    @NotNull
    public String toString() {
        return "EntityMfaVerifyCodeResponse(successful=" + this.successful + ")";
    }
}
