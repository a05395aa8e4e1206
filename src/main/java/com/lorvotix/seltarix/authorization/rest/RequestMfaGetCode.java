/*
 * Request body that names an MFA method, an event id and an identifier, plus a
 * kotlinx.serialization serializer for it. The serializer for the MFA enum is created lazily and
 * kept in slot 0 of the static $childSerializers array, and childSerializers, deserialize and
 * serialize all read that slot. The two strings use StringSerializer. deserialize records each
 * element in a three-bit mask, and the mask constructor requires all three bits. serialize writes
 * the three elements in index order and skips none.
 */
package com.lorvotix.seltarix.authorization.rest;

import kotlinx.serialization.encoding.CompositeEncoder;
import app.core.HashUtils;
import kotlinx.serialization.internal.EnumsKt;
import kotlin.Lazy;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.GeneratedSerializer;
import app.core.Checks;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import app.core.StringUtils;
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

@Serializable
@Instrumented
public final class RequestMfaGetCode {
    @NotNull
    public static final Companion Companion = new Companion();
    // Only the "method" element needs a lazily created serializer.
    public static final Lazy[] $childSerializers = {
            kotlin.LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> EnumsKt.createSimpleEnumSerializer("com.lorvotix.seltarix.authorization.data.MFA", MFA.values())), null, null};
    @NotNull
    public final MFA method;
    @NotNull
    public final String eventId;
    @NotNull
    public final String identifier;

    // Used by the generated serializer; all three fields must have been read.
    public RequestMfaGetCode(int seenFields, MFA method, String eventId, String identifier) {
        // 7 covers bit 1 for method, bit 2 for eventId and bit 4 for identifier. For example,
        // input without identifier gives a mask of 3 and throws a MissingFieldException.
        if (7 != (seenFields & 7)) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 7, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.method = method;
        this.eventId = eventId;
        this.identifier = identifier;
    }

    /**
     * Constructor for callers. Each argument is checked against null by name before it is stored.
     */
    public RequestMfaGetCode(MFA method, String eventId, String identifier) {
        Checks.checkParameterNotNull(method, "method");
        Checks.checkParameterNotNull(eventId, "eventId");
        Checks.checkParameterNotNull(identifier, "identifier");
        this.method = method;
        this.eventId = eventId;
        this.identifier = identifier;
    }

    @Instrumented
    public static final class Companion {
        @NotNull
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RequestMfaGetCode)) {
            return false;
        }
        RequestMfaGetCode code = (RequestMfaGetCode) other;
        // Enum constants are compared by reference, which works because each constant exists as a
        // single instance.
        if (method != code.method) {
            return false;
        }
        if (!Checks.areEqual(eventId, code.eventId)) {
            return false;
        }
        if (!Checks.areEqual(identifier, code.identifier)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from 31 * method.hashCode(), passes eventId, that value and 31 to
        // HashUtils.stringHash, and adds identifier's hash last. Enum.hashCode is an identity
        // hash, so the result can differ from one process to the next.
        int result = method.hashCode() * 31;
        int combined = HashUtils.stringHash(eventId, result, 31);
        return identifier.hashCode() + combined;
    }

    @Override
    @NotNull
    public final String toString() {
        // Produces "RequestMfaGetCode(method=..., eventId=..., identifier=...)".
        // StringUtils.concat takes the builder along with identifier and the closing parenthesis.
        return StringUtils.concat(new StringBuilder("RequestMfaGetCode(method=").append(method)
                .append(", eventId=").append(eventId).append(", identifier="), identifier, ")");
    }

    @Instrumented
    public static final class $serializer implements GeneratedSerializer {

        @NotNull
        public static final $serializer INSTANCE = new $serializer();
        @NotNull
        private static final SerialDescriptor descriptor;
        public static final int $stable;

        static {
            PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor(
                    "com.lorvotix.seltarix.authorization.rest.RequestMfaGetCode", INSTANCE, 3);
            // All three elements are marked not optional, which matches the mask of 7 in the
            // constructor.
            pluginDescriptor.addElement("method", false);
            pluginDescriptor.addElement("eventId", false);
            pluginDescriptor.addElement("identifier", false);
            descriptor = pluginDescriptor;
            $stable = 8;
        }

        private $serializer() {}

        @Override
        @NotNull
        public final KSerializer[] childSerializers() {
            // The lazy entry uses publication mode: concurrent first calls may each run the
            // initializer, but every caller sees one published serializer. The two string elements
            // share StringSerializer.
            Lazy[] childSerializers = RequestMfaGetCode.$childSerializers;
            // The array is created as KSerializer[], so the cast on return succeeds.
            Object[] serializers = new KSerializer[3];
            serializers[0] = childSerializers[0].getValue();
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            serializers[1] = stringSerializer;
            serializers[2] = stringSerializer;
            return (KSerializer[]) serializers;
        }

        @Override
        @NotNull
        public final RequestMfaGetCode deserialize(@NotNull Decoder decoder) {
            Checks.checkParameterNotNull(decoder, "decoder");
            SerialDescriptor descriptor = $serializer.descriptor;
            CompositeDecoder input = decoder.beginStructure(descriptor);
            // getValue on slot 0 is called only when index 0 is actually read, so input that lacks
            // "method" never builds the enum serializer during this call.
            Lazy[] childSerializers = RequestMfaGetCode.$childSerializers;
            MFA method = null;
            boolean reading = true;
            int seenFields = 0;
            String eventId = null;
            String identifier = null;
            while (reading) {
                // -1 ends the loop, 2 reads identifier, 1 reads eventId, 0 reads method, and any
                // other index throws UnknownFieldException.
                int index = input.decodeElementIndex(descriptor);
                if (index != -1) {
                    if (index != 0) {
                        if (index != 1) {
                            if (index != 2) {
                                throw new UnknownFieldException(index);
                            }
                            identifier = input.decodeStringElement(descriptor, 2);
                            seenFields |= 4;
                            continue;
                        }
                        eventId = input.decodeStringElement(descriptor, 1);
                        seenFields |= 2;
                        continue;
                    }
                    // The lazily built enum serializer turns the text into an MFA constant, and a
                    // name it does not know fails inside that serializer.
                    method = input.decodeSerializableElement(descriptor, 0,
                            (KSerializer) childSerializers[0].getValue(), method);
                    seenFields |= 1;
                    continue;
                }
                reading = false;
            }
            input.endStructure(descriptor);
            // The constructor checks the mask, so a missing element fails here after the structure
            // has been closed.
            return new RequestMfaGetCode(seenFields, method, eventId, identifier);
        }

        @Override
        @NotNull
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public final void serialize(@NotNull Encoder encoder, @NotNull RequestMfaGetCode value) {
            Checks.checkParameterNotNull(encoder, "encoder");
            Checks.checkParameterNotNull(value, "value");
            SerialDescriptor descriptor = $serializer.descriptor;
            CompositeEncoder output = encoder.beginStructure(descriptor);
            // Uses the same lazy slot 0 as deserialize. Method, eventId and identifier are then
            // written in index order with no check for default values.
            KSerializer methodSerializer = (KSerializer) RequestMfaGetCode.$childSerializers[0].getValue();
            MFA method = value.method;
            // The encoder returned for this structure must be an CompositeEncoder, otherwise this
            // cast throws ClassCastException.
            CompositeEncoder elementEncoder = output;
            elementEncoder.encodeSerializableElement(descriptor, 0, methodSerializer, method);
            elementEncoder.encodeStringElement(descriptor, 1, value.eventId);
            elementEncoder.encodeStringElement(descriptor, 2, value.identifier);
            output.endStructure(descriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            // Bridge for the untyped interface method. Any other type fails the cast.
            serialize(encoder, (RequestMfaGetCode) value);
        }

        @Override
        @NotNull
        public KSerializer[] typeParametersSerializers() {
            // No type parameters, so the shared empty array is returned.
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }
}
