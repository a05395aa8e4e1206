/*
 * Carries an MFA method and a request id, and converts them to and from kotlinx.serialization
 * formats. Both elements are required: deserialize tracks them in a two-bit mask, and the
 * constructor throws a missing-field error unless both bits are set. The enum serializer sits in
 * the shared lazy slot $childSerializers[0], which childSerializers, deserialize and serialize all
 * read, so they all use the single instance that the slot keeps. serialize always writes both
 * elements in index order, method first and then requestId.
 */
package com.lorvotix.seltarix.authorization.rest;

import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.EnumsKt;
import kotlin.Lazy;
import kotlinx.serialization.internal.GeneratedSerializer;
import app.core.Checks;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.encoding.CompositeDecoder;

import com.lorvotix.seltarix.authorization.data.MFA;
import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

/**
 * equals compares the enum by identity and the request id by value.
 */
@Serializable
@Instrumented
public final class EntityMfaGetCodeResponse {
    @NotNull
    public static final Companion Companion = new Companion();
    /**
     * Element 0, decoded through the enum serializer held in $childSerializers[0].
     */
    public final MFA method;
    public final String requestId;
    // Element serializers built on first use; the string element needs none.
    public static final Lazy[] $childSerializers = {kotlin.LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> EnumsKt.createSimpleEnumSerializer("com.lorvotix.seltarix.authorization.data.MFA", MFA.values())), null};
    /**
     * Stateless shared serializer; its static block registers "method" at index 0 and "requestId"
     * at index 1, and marks both required.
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
            // Index 1 uses the plain string serializer because the second lazy slot is null.
            return new KSerializer[]{(KSerializer) EntityMfaGetCodeResponse.$childSerializers[0].getValue(), StringSerializer.INSTANCE};
        }

        @Override
        @NotNull
        public final EntityMfaGetCodeResponse deserialize(@NotNull Decoder decoder) {
            Checks.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = descriptor;
            CompositeDecoder input = decoder.beginStructure(serialDescriptor);
            // getValue builds the enum serializer on first use; under PUBLICATION mode, concurrent
            // first calls may each build one, but only a single instance is kept and returned
            // afterwards.
            Lazy[] childSerializers = EntityMfaGetCodeResponse.$childSerializers;
            MFA mfa = null;
            String requestId = null;
            boolean reading = true;
            int seen = 0;
            while (reading) {
                // -1 ends the loop; any index other than 0 or 1 throws UnknownFieldException.
                int index = input.decodeElementIndex(serialDescriptor);
                if (index == -1) {
                    reading = false;
                } else if (index == 0) {
                    mfa = input.decodeSerializableElement(serialDescriptor, 0, (KSerializer) childSerializers[0].getValue(), mfa);
                    seen |= 1;
                } else {
                    if (index != 1) {
                        throw new UnknownFieldException(index);
                    }
                    // decodeStringElement yields a non-null string, so requestId is still null
                    // after the loop only when the element never appeared, a case the constructor
                    // rejects.
                    requestId = input.decodeStringElement(serialDescriptor, 1);
                    seen |= 2;
                }
            }
            input.endStructure(serialDescriptor);
            // Example: input that has only method gives seen = 1, and the constructor throws
            // before any instance exists.
            return new EntityMfaGetCodeResponse(seen, mfa, requestId);
        }

        @Override
        @NotNull
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public final void serialize(@NotNull Encoder encoder, @NotNull EntityMfaGetCodeResponse entityMfaGetCodeResponse) {
            Checks.checkNotNullParameter(encoder, "encoder");
            Checks.checkNotNullParameter(entityMfaGetCodeResponse, "value");
            SerialDescriptor serialDescriptor = descriptor;
            CompositeEncoder output = encoder.beginStructure(serialDescriptor);
            KSerializer methodSerializer = (KSerializer) EntityMfaGetCodeResponse.$childSerializers[0].getValue();
            MFA method = entityMfaGetCodeResponse.method;
            // The cast assumes beginStructure returned a CompositeEncoder. Any other
            // CompositeEncoder throws ClassCastException here.
            CompositeEncoder structureEncoder = output;
            // The element is written unconditionally, with no shouldEncodeElementDefault check,
            // because neither element is optional.
            structureEncoder.encodeSerializableElement(serialDescriptor, 0, methodSerializer, method);
            // requestId is written as a plain, non-nullable string, so it must hold a value here.
            structureEncoder.encodeStringElement(serialDescriptor, 1, entityMfaGetCodeResponse.requestId);
            output.endStructure(serialDescriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object o) {
            serialize(encoder, (EntityMfaGetCodeResponse) o);
        }

        @Override
        @NotNull
        public KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        private $serializer() {
        }

        static {
            PluginGeneratedSerialDescriptor builder = new PluginGeneratedSerialDescriptor("com.lorvotix.seltarix.authorization.rest.EntityMfaGetCodeResponse", INSTANCE, 2);
            // false marks the element required; the mask 3 checked in the constructor covers the
            // bits for these two indexes.
            builder.addElement("method", false);
            builder.addElement("requestId", false);
            descriptor = builder;
        }
    }

    public EntityMfaGetCodeResponse(int seen, MFA method, String requestId) {
        // Both elements are required.
        if (3 != (seen & 3)) {
            // The absent names are reported from the descriptor; with seen = 2 the missing element
            // is "method".
            PluginExceptionsKt.throwMissingFieldException(seen, 3, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.method = method;
        this.requestId = requestId;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EntityMfaGetCodeResponse)) {
            return false;
        }
        EntityMfaGetCodeResponse entityMfaGetCodeResponse = (EntityMfaGetCodeResponse) other;
        return this.method == entityMfaGetCodeResponse.method && Checks.areEqual(this.requestId, entityMfaGetCodeResponse.requestId);
    }

    @Override
    public final int hashCode() {
        // An enum's hashCode is identity-based, so equal instances hash alike within one process,
        // but the value can differ from run to run.
        return this.requestId.hashCode() + (this.method.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "EntityMfaGetCodeResponse(method=" + this.method + ", requestId=" + this.requestId + ')';
    }

    /**
     * serializer() always hands out the shared $serializer.INSTANCE.
     */
    @Instrumented
    public static final class Companion {
        @NotNull
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }
}
