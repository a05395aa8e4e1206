/*
 * Carries the list of choice strings for casting a vote, and maps it to and from a one-element
 * kotlinx.serialization structure named choices. Code that builds a request uses the one-argument
 * constructor, which hands the list to Checks.checkNotNullParameter before storing it. deserialize
 * uses the mask-taking constructor instead, which throws when the choices element never appeared
 * in the input. A single lazily created list-of-strings serializer in lazySerializers is shared by
 * serialize, deserialize and childSerializers.
 */
package com.lorvotix.seltarix.voting.models;

import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import app.core.Checks;
import kotlin.Lazy;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.Serializable;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.List;

import kotlin.LazyThreadSafetyMode;
import kotlin.LazyKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

@Serializable
@Instrumented
public final class RequestVote {

    @NotNull
    public static final Companion Companion = new Companion();

    // Lazily created serializer for the "choices" element (0)
    public static final Lazy[] lazySerializers = {LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> new ArrayListSerializer(StringSerializer.INSTANCE))};

    @NotNull
    public final List choices;

    /**
     * Stores the given list as it is, so an empty list is accepted and produces an empty choices
     * array on output.
     */
    public RequestVote(@NotNull List choices) {
        Checks.checkNotNullParameter(choices, "choices");
        this.choices = choices;
    }

    /**
     * Example: decoding an empty structure ends the loop at once with seenMask 0, and 0 & 1 is 0
     * rather than 1, so the missing-field exception is thrown.
     */
    public RequestVote(int seenMask, List choices) {
        // The single element is required
        if (1 != (seenMask & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 1, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.choices = choices;
    }

    @Instrumented
    public static final class Companion {
        @NotNull
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    @Instrumented
    public static final class $serializer implements GeneratedSerializer {

        @NotNull
        public static final $serializer INSTANCE = new $serializer();

        @NotNull
        private static final SerialDescriptor descriptor;

        static {
            // The only element, choices, sits at index 0 and is required.
            PluginGeneratedSerialDescriptor classDescriptor = new PluginGeneratedSerialDescriptor("com.lorvotix.seltarix.voting.models.RequestVote", INSTANCE, 1);
            classDescriptor.addElement("choices", false);
            descriptor = classDescriptor;
        }

        @Override
        public void serialize(Encoder encoder, Object obj) {
            serialize(encoder, (RequestVote) obj);
        }

        @Override
        @NotNull
        public KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        private $serializer() {
        }

        @Override
        @NotNull
        public final RequestVote deserialize(@NotNull Decoder decoder) {
            Checks.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = $serializer.descriptor;
            CompositeDecoder compositeDecoder = decoder.beginStructure(descriptor);
            Lazy[] serializers = RequestVote.lazySerializers;
            List choices = null;
            boolean decoding = true;
            int seenMask = 0;
            while (decoding) {
                int index = compositeDecoder.decodeElementIndex(descriptor);
                if (index == -1) {
                    decoding = false;
                } else {
                    // Index 0 is the only valid element; any other index stops decoding with
                    // UnknownFieldException.
                    if (index != 0) {
                        throw new UnknownFieldException(index);
                    }
                    choices = compositeDecoder.decodeSerializableElement(descriptor, 0, (KSerializer) serializers[0].getValue(), choices);
                    // A plain assignment is enough because only one bit exists, and a repeated
                    // choices key leaves the mask at 1.
                    seenMask = 1;
                }
            }
            compositeDecoder.endStructure(descriptor);
            return new RequestVote(seenMask, choices);
        }

        @Override
        @NotNull
        public final KSerializer[] childSerializers() {
            // The single entry must be the same list serializer used at index 0 by serialize and
            // deserialize.
            return new KSerializer[]{(KSerializer) RequestVote.lazySerializers[0].getValue()};
        }

        @Override
        @NotNull
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public final void serialize(@NotNull Encoder encoder, @NotNull RequestVote value) {
            Checks.checkNotNullParameter(encoder, "encoder");
            Checks.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = $serializer.descriptor;
            CompositeEncoder compositeEncoder = encoder.beginStructure(descriptor);
            KSerializer choicesSerializer = (KSerializer) RequestVote.lazySerializers[0].getValue();
            List choices = value.choices;
            // The list is always written, even when empty, because the element is not optional.
            compositeEncoder.encodeSerializableElement(descriptor, 0, choicesSerializer, choices);
            compositeEncoder.endStructure(descriptor);
        }
    }
}
