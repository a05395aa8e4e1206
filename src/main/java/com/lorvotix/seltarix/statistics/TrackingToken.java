/*
 * Holds the single token string that comes back when tracking starts, with equality based on that
 * string. Its nested $serializer describes one required element, "token". deserialize reads
 * elements by index and records which ones it has seen in a bit mask. The mask-taking constructor
 * then refuses the object if the token is missing, and serialize writes the token back as element
 * 0.
 */
package com.lorvotix.seltarix.statistics;

import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import app.core.Checks;
import kotlinx.serialization.Serializable;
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
public final class TrackingToken {

    @NotNull
    public static final Companion Companion = new Companion();

    /**
     * When the object comes from deserialization, this is the decoded string. The constructor
     * requires the token bit, so this is never left unset.
     */
    public final String token;

    @Instrumented
    public static final class Companion {
        @NotNull
        public final KSerializer serializer() {
            // Every call returns the same $serializer singleton.
            return $serializer.INSTANCE;
        }
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof TrackingToken)) {
            return false;
        }
        TrackingToken trackingToken = (TrackingToken) object;
        // Two tokens are equal when their token strings match; hashCode is taken from the same
        // string, so equal objects hash alike.
        return Checks.areEqual(this.token, trackingToken.token);
    }

    @Override
    public final int hashCode() {
        return this.token.hashCode();
    }

    @Override
    public final String toString() {
        return "TrackingToken(token=" + this.token + ")";
    }

    @Instrumented
    public static final class $serializer implements GeneratedSerializer {
        @NotNull
        public static final $serializer INSTANCE = new $serializer();
        @NotNull
        private static final SerialDescriptor descriptor;

        static {
            // The descriptor uses the class's full name as its serial name and has one element.
            // The false flag marks "token" as required.
            PluginGeneratedSerialDescriptor classSerialDescriptor = new PluginGeneratedSerialDescriptor("com.lorvotix.seltarix.statistics.TrackingToken", INSTANCE, 1);
            classSerialDescriptor.addElement("token", false);
            descriptor = classSerialDescriptor;
        }

        private $serializer() {}

        @Override
        @NotNull
        public final KSerializer[] childSerializers() {
            // The array order follows the element indices, so index 0 uses the string serializer.
            return new KSerializer[]{StringSerializer.INSTANCE};
        }

        @Override
        @NotNull
        public final TrackingToken deserialize(@NotNull Decoder decoder) {
            Checks.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = descriptor;
            CompositeDecoder structuredDecoder = decoder.beginStructure(serialDescriptor);
            boolean reading = true;
            String string = null;
            int seen = 0;
            while (reading) {
                // Elements may come in any order. -1 means the structure has ended; for
                // {"token":"a"} the loop reads index 0, sets seen to 1, and then gets -1.
                int index = structuredDecoder.decodeElementIndex(serialDescriptor);
                if (index == -1) {
                    reading = false;
                } else {
                    if (index != 0) {
                        // Any index other than 0 is an element this class does not have, so
                        // decoding stops with an exception.
                        throw new UnknownFieldException(index);
                    }
                    string = structuredDecoder.decodeStringElement(serialDescriptor, 0);
                    // If the token appears again, the later value replaces the earlier one and the
                    // mask stays at 1.
                    seen |= 1;
                }
            }
            // endStructure must follow the loop so that the decoder closes this structure before
            // control returns to its caller.
            structuredDecoder.endStructure(serialDescriptor);
            // Input of {} leaves seen at 0, and this constructor then throws a missing-field
            // exception for "token".
            return new TrackingToken(seen, string);
        }

        @Override
        @NotNull
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public final void serialize(@NotNull Encoder encoder, @NotNull TrackingToken trackingToken) {
            Checks.checkNotNullParameter(encoder, "encoder");
            Checks.checkNotNullParameter(trackingToken, "value");
            SerialDescriptor serialDescriptor = descriptor;
            CompositeEncoder elementEncoder = encoder.beginStructure(serialDescriptor);
            // The token is written every time; this class has no optional element to leave out.
            elementEncoder.encodeStringElement(serialDescriptor, 0, trackingToken.token);
            elementEncoder.endStructure(serialDescriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object object) {
            // This overload casts its argument and calls the typed serialize. Passing any other
            // type throws ClassCastException.
            serialize(encoder, (TrackingToken) object);
        }

        @Override
        @NotNull
        public KSerializer[] typeParametersSerializers() {
            // The class has no type parameters, so there are no type-parameter serializers.
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }

    // Bit 0 of seen marks the required "token" field as present.
    public TrackingToken(int seen, String token) {
        if (1 == (seen & 1)) {
            this.token = token;
        } else {
            // throwMissingFieldException compares seen with mask 1 against the descriptor to name
            // the missing field, and throws.
            PluginExceptionsKt.throwMissingFieldException(seen, 1, $serializer.INSTANCE.getDescriptor());
            // This line is never reached. It makes the branch end, so the final field needs no
            // assignment here.
            throw null;
        }
    }
}
