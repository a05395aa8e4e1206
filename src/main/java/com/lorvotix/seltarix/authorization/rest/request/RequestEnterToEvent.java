/*
 * Holds a login token and a user name for a request and converts them through the nested
 * $serializer. Both elements are registered as required, so a decode that misses either key ends
 * in a missing-field exception from the mask constructor. The only constructor takes the seen
 * mask, so code that builds one directly must pass 3 to get past the check. userName goes through
 * a nullable String serializer and so may be null, while loginToken is read and written as a plain
 * String.
 */
package com.lorvotix.seltarix.authorization.rest.request;

import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import app.core.Checks;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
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
public final class RequestEnterToEvent {
    @NotNull
    public static final Companion Companion = new Companion();

    /**
     * Element index 0, read with decodeStringElement as a non-null String.
     */
    public final String loginToken;

    /**
     * Element index 1; it may be null, since the input can give it an explicit null.
     */
    public final String userName;

    @Instrumented
    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    // Both elements are required; seenMask must have bits 0 and 1 set.
    public RequestEnterToEvent(int seenMask, String loginToken, String userName) {
        // Example: seenMask 2, with only userName seen, gives 2 & 3 = 2, which is not 3, so
        // construction fails; only a mask with both bits set passes.
        if (3 != (seenMask & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 3, $serializer.INSTANCE.getDescriptor());
            // The call above throws, so this line is never reached; the throw ends the path so the
            // final fields need no assignment.
            throw null;
        }
        this.loginToken = loginToken;
        this.userName = userName;
    }
    @Instrumented
    public static final class $serializer implements GeneratedSerializer {

        @NotNull
        public static final $serializer INSTANCE;

        @NotNull
        private static final SerialDescriptor descriptor;

        public static final int $stable;

        @Override
        @NotNull
        public KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        private $serializer() {
        }

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            PluginGeneratedSerialDescriptor classSerialDescriptor = new PluginGeneratedSerialDescriptor("com.lorvotix.seltarix.authorization.rest.request.RequestEnterToEvent", serializer, 2);
            // Both elements are flagged false, so neither is optional; this order fixes index 0
            // for loginToken and 1 for userName.
            classSerialDescriptor.addElement("loginToken", false);
            classSerialDescriptor.addElement("userName", false);
            descriptor = classSerialDescriptor;
            $stable = 8;
        }


        @Override
        @NotNull
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        @NotNull
        public final KSerializer[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // Index order: a plain String for loginToken, a nullable String for userName.
            return new KSerializer[]{stringSerializer, Checks.nullable(stringSerializer)};
        }

        @Override
        @NotNull
        public final RequestEnterToEvent deserialize(@NotNull Decoder decoder) {
            Checks.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder structure = decoder.beginStructure(serialDescriptor);
            boolean reading = true;
            String loginToken = null;
            String userName = null;
            int seenMask = 0;
            while (reading) {
                // -1 ends the loop; an unknown index throws UnknownFieldException carrying that
                // index.
                int index = structure.decodeElementIndex(serialDescriptor);
                if (index == -1) {
                    reading = false;
                } else if (index == 0) {
                    loginToken = structure.decodeStringElement(serialDescriptor, 0);
                    seenMask |= 1;
                } else if (index == 1) {
                    // The current userName is passed as the previous value; a repeated key is
                    // decoded again and its bit stays set.
                    userName = structure.decodeNullableSerializableElement(serialDescriptor, 1, StringSerializer.INSTANCE, userName);
                    seenMask |= 2;
                } else {
                    throw new UnknownFieldException(index);
                }
            }
            structure.endStructure(serialDescriptor);
            // The mask check runs inside this constructor, after endStructure has closed the
            // input.
            return new RequestEnterToEvent(seenMask, loginToken, userName);
        }

        @Override
        public void serialize(Encoder encoder, Object obj) {
            serialize(encoder, (RequestEnterToEvent) obj);
        }

        public final void serialize(@NotNull Encoder encoder, @NotNull RequestEnterToEvent requestEnterToEvent) {
            Checks.checkNotNullParameter(encoder, "encoder");
            Checks.checkNotNullParameter(requestEnterToEvent, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeEncoder structure = encoder.beginStructure(serialDescriptor);
            CompositeEncoder baseEncoder = structure;
            // Both elements are always written, with no default check, since neither is optional;
            // a null userName is written as null.
            baseEncoder.encodeStringElement(serialDescriptor, 0, requestEnterToEvent.loginToken);
            baseEncoder.encodeNullableSerializableElement(serialDescriptor, 1, StringSerializer.INSTANCE, requestEnterToEvent.userName);
            structure.endStructure(serialDescriptor);
        }
    }
}
