/*
 * Wraps one required boolean, successful, and converts it to and from kotlinx.serialization
 * formats. deserialize records the element in a one-bit mask, and the constructor refuses to build
 * an instance when that bit is clear, so a body without the field fails rather than silently
 * becoming false. serialize always writes the value, and Companion.serializer hands out the shared
 * $serializer.
 */
package com.lorvotix.seltarix.authorization.rest;

import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.GeneratedSerializer;
import app.core.Checks;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import app.core.StringUtils;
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
public final class EntityMfaVerifyCodeResponse {
    @NotNull
    public static final Companion Companion = new Companion();
    /**
     * Element 0; it has no null state, so only true and false round-trip.
     */
    public final boolean successful;
    /**
     * Stateless shared serializer whose one-element descriptor is built in its static block.
     */
    @Instrumented
    public static final class $serializer implements GeneratedSerializer {
        @NotNull
        public static final $serializer INSTANCE = new $serializer();
        @NotNull
        private static final SerialDescriptor descriptor;
        public static final int $stable = 8;

        @Override
        @NotNull
        public final KSerializer[] childSerializers() {
            return new KSerializer[]{BooleanSerializer.INSTANCE};
        }

        @Override
        @NotNull
        public final EntityMfaVerifyCodeResponse deserialize(@NotNull Decoder decoder) {
            Checks.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = descriptor;
            CompositeDecoder input = decoder.beginStructure(serialDescriptor);
            int seen = 0;
            boolean reading = true;
            // false is only a placeholder; if the element never arrives, the constructor throws
            // instead of keeping this value.
            boolean successful = false;
            while (reading) {
                int index = input.decodeElementIndex(serialDescriptor);
                if (index == -1) {
                    reading = false;
                } else {
                    // The descriptor has only index 0, so any other index, for example 1, throws
                    // UnknownFieldException.
                    if (index != 0) {
                        throw new UnknownFieldException(index);
                    }
                    successful = input.decodeBooleanElement(serialDescriptor, 0);
                    seen |= 1;
                }
            }
            input.endStructure(serialDescriptor);
            return new EntityMfaVerifyCodeResponse(seen, successful);
        }

        @Override
        @NotNull
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public final void serialize(@NotNull Encoder encoder, @NotNull EntityMfaVerifyCodeResponse entityMfaVerifyCodeResponse) {
            Checks.checkNotNullParameter(encoder, "encoder");
            Checks.checkNotNullParameter(entityMfaVerifyCodeResponse, "value");
            SerialDescriptor serialDescriptor = descriptor;
            CompositeEncoder output = encoder.beginStructure(serialDescriptor);
            boolean successful = entityMfaVerifyCodeResponse.successful;
            // The value is written unconditionally, including false, because the element is
            // required.
            output.encodeBooleanElement(serialDescriptor, 0, successful);
            output.endStructure(serialDescriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object o) {
            serialize(encoder, (EntityMfaVerifyCodeResponse) o);
        }

        @Override
        @NotNull
        public KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        private $serializer() {
        }

        static {
            PluginGeneratedSerialDescriptor builder = new PluginGeneratedSerialDescriptor("com.lorvotix.seltarix.authorization.rest.EntityMfaVerifyCodeResponse", INSTANCE, 1);
            // false marks the element required, which the constructor enforces with mask 1.
            builder.addElement("successful", false);
            descriptor = builder;
        }
    }

    /**
     * seen must have bit 1 set; an empty object gives seen = 0, and throwMissingFieldException
     * then names "successful".
     */
    public EntityMfaVerifyCodeResponse(int seen, boolean successful) {
        // The single element is required.
        if (1 != (seen & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 1, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.successful = successful;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return (other instanceof EntityMfaVerifyCodeResponse) && this.successful == ((EntityMfaVerifyCodeResponse) other).successful;
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false.
        return Boolean.hashCode(this.successful);
    }

    @Override
    public final String toString() {
        return StringUtils.joinBoolean("EntityMfaVerifyCodeResponse(successful=", ")", this.successful);
    }

    @Instrumented
    public static final class Companion {
        @NotNull
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }
}
