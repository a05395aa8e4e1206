/*
 * Pairs a list of EntityPollChoice values with an integer count named voters, and converts that
 * pair to and from kotlinx.serialization formats. The descriptor puts choices at index 0 and
 * voters at index 1. deserialize collects them in any order into locals plus a two-bit mask, and
 * the mask-taking constructor throws unless both bits are set. The list serializer wraps
 * EntityPollChoice.$serializer and is created once, on first use, through the static
 * lazySerializers array shared by all three serializer methods.
 */
package com.lorvotix.seltarix.voting.models;

import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import app.core.Checks;
import kotlinx.serialization.internal.IntSerializer;
import kotlin.Lazy;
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
public final class EntityVoteStatItem {

    @NotNull
    public static final Companion Companion = new Companion();

    // Lazily created serializer for the "choices" element (0)
    public static final Lazy[] lazySerializers = {LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> new ArrayListSerializer(EntityPollChoice.$serializer.INSTANCE)), null};

    @NotNull
    public final List choices;
    public final int voters;

    /**
     * The parameter order (voters before choices) differs from the element order (choices is index
     * 0, voters is index 1), so callers must not pass the values in descriptor order.
     */
    public EntityVoteStatItem(int seenMask, int voters, List choices) {
        // Both elements are required
        if (3 != (seenMask & 3)) {
            // Example: input carrying only choices leaves seenMask at 1, and 1 & 3 is 1 rather
            // than 3, so the exception names the missing voters element.
            PluginExceptionsKt.throwMissingFieldException(seenMask, 3, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.choices = choices;
        this.voters = voters;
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
            PluginGeneratedSerialDescriptor classDescriptor = new PluginGeneratedSerialDescriptor("com.lorvotix.seltarix.voting.models.EntityVoteStatItem", INSTANCE, 2);
            classDescriptor.addElement("choices", false);
            classDescriptor.addElement("voters", false);
            descriptor = classDescriptor;
        }

        @Override
        public void serialize(Encoder encoder, Object obj) {
            serialize(encoder, (EntityVoteStatItem) obj);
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
        public final EntityVoteStatItem deserialize(@NotNull Decoder decoder) {
            Checks.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = $serializer.descriptor;
            CompositeDecoder compositeDecoder = decoder.beginStructure(descriptor);
            Lazy[] serializers = EntityVoteStatItem.lazySerializers;
            List choices = null;
            boolean decoding = true;
            int seenMask = 0;
            // voters is a primitive and cannot start as null, so only bit 2 of seenMask shows
            // whether it was actually read; a default 0 that was never decoded is rejected by the
            // constructor.
            int voters = 0;
            // Read elements in whatever order the input provides them, remembering which were seen
            while (decoding) {
                int index = compositeDecoder.decodeElementIndex(descriptor);
                if (index == -1) {
                    decoding = false;
                } else if (index == 0) {
                    // The list decoded so far is passed as the previous value, so a repeated
                    // choices key is decoded with the earlier result available to the list
                    // serializer.
                    choices = compositeDecoder.decodeSerializableElement(descriptor, 0, (KSerializer) serializers[0].getValue(), choices);
                    seenMask |= 1;
                } else {
                    if (index != 1) {
                        // Any index other than 0 or 1 has no matching field and aborts decoding.
                        throw new UnknownFieldException(index);
                    }
                    voters = compositeDecoder.decodeIntElement(descriptor, 1);
                    seenMask |= 2;
                }
            }
            compositeDecoder.endStructure(descriptor);
            // Arguments follow the constructor order, voters before choices, not the descriptor
            // order.
            return new EntityVoteStatItem(seenMask, voters, choices);
        }

        @Override
        @NotNull
        public final KSerializer[] childSerializers() {
            // The first entry must be the choices list serializer and the second the int
            // serializer, matching indexes 0 and 1 of the descriptor.
            return new KSerializer[]{(KSerializer) EntityVoteStatItem.lazySerializers[0].getValue(), IntSerializer.INSTANCE};
        }

        @Override
        @NotNull
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public final void serialize(@NotNull Encoder encoder, @NotNull EntityVoteStatItem value) {
            Checks.checkNotNullParameter(encoder, "encoder");
            Checks.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = $serializer.descriptor;
            CompositeEncoder compositeEncoder = encoder.beginStructure(descriptor);
            KSerializer choicesSerializer = (KSerializer) EntityVoteStatItem.lazySerializers[0].getValue();
            List choices = value.choices;
            CompositeEncoder structureEncoder = compositeEncoder;
            // Both elements are always written, choices first and voters second, because neither
            // is optional.
            structureEncoder.encodeSerializableElement(descriptor, 0, choicesSerializer, choices);
            structureEncoder.encodeIntElement(descriptor, 1, value.voters);
            compositeEncoder.endStructure(descriptor);
        }
    }
}
