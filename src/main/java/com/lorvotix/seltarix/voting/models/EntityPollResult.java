/*
 * Models one choice's standing in a poll's results: the choice itself, its rank and its score. The
 * nested $serializer decodes the choice through EntityPollChoice's serializer, so that object's
 * own required-element check runs first. It decodes rank and score as ints and sets one mask bit
 * per element seen, which the constructor checks. serialize writes all three elements
 * unconditionally. EntityPollResults decodes lists of this type for its results element.
 */
package com.lorvotix.seltarix.voting.models;

import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import app.core.Checks;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.Serializable;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

@Serializable
@Instrumented
public final class EntityPollResult {
    public final EntityPollChoice choice;
    public final int rank;
    public final int score;

    @Instrumented
    public static final class $serializer implements GeneratedSerializer {

        @NotNull
        public static final $serializer INSTANCE;
        @NotNull
        private static final SerialDescriptor descriptor;

        static {
            $serializer instance = new $serializer();
            INSTANCE = instance;
            PluginGeneratedSerialDescriptor classDescriptor = new PluginGeneratedSerialDescriptor("com.lorvotix.seltarix.voting.models.EntityPollResult", instance, 3);
            // No element is optional, so the constructor demands all three bits.
            classDescriptor.addElement("choice", false);
            classDescriptor.addElement("rank", false);
            classDescriptor.addElement("score", false);
            descriptor = classDescriptor;
        }

        private $serializer() {}

        @Override
        @NotNull
        public final KSerializer[] childSerializers() {
            // Index 0 reuses EntityPollChoice's serializer so that the nested object keeps its own
            // element layout.
            return new KSerializer[]{EntityPollChoice.$serializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE};
        }

        @Override
        @NotNull
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        @NotNull
        public final EntityPollResult deserialize(@NotNull Decoder decoder) {
            Checks.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            EntityPollChoice entityPollChoice = null;
            boolean reading = true;
            // rank and score start at 0 only as placeholders; a missing one still fails the mask
            // check instead of turning into 0.
            int rank = 0;
            int score = 0;
            int seenFields = 0;
            while (reading) {
                int index = input.decodeElementIndex(descriptor);
                if (index == -1) {
                    reading = false;
                } else if (index == 0) {
                    // The nested choice is decoded as a complete structure, so a choice lacking
                    // id, pollId or text fails there before this object is built.
                    entityPollChoice = input.decodeSerializableElement(descriptor, 0, EntityPollChoice.$serializer.INSTANCE, entityPollChoice);
                    seenFields = seenFields | 1;
                } else if (index == 1) {
                    rank = input.decodeIntElement(descriptor, 1);
                    seenFields = seenFields | 2;
                } else if (index != 2) {
                    throw new UnknownFieldException(index);
                } else {
                    score = input.decodeIntElement(descriptor, 2);
                    seenFields = seenFields | 4;
                }
            }
            input.endStructure(descriptor);
            return new EntityPollResult(seenFields, entityPollChoice, rank, score);
        }

        public final void serialize(@NotNull Encoder encoder, @NotNull EntityPollResult value) {
            Checks.checkNotNullParameter(encoder, "encoder");
            Checks.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            CompositeEncoder encoderImpl = output;
            encoderImpl.encodeSerializableElement(descriptor, 0, EntityPollChoice.$serializer.INSTANCE, value.choice);
            encoderImpl.encodeIntElement(descriptor, 1, value.rank);
            // rank and score are always written, even when zero, because neither element is marked
            // optional.
            encoderImpl.encodeIntElement(descriptor, 2, value.score);
            output.endStructure(descriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object o) {
            serialize(encoder, (EntityPollResult) o);
        }

        @Override
        @NotNull
        public KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }

    @NotNull
    public static final Companion Companion = new Companion();

    @Instrumented
    public static final class Companion {
        @NotNull
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    // Bit n of seenFields marks element n as present in the decoded input.
    public EntityPollResult(int seenFields, EntityPollChoice entityPollChoice, int rank, int score) {
        // Example: choice and score present but no rank gives 1 | 4 = 5, and 5 & 7 = 5, so a
        // MissingFieldException is thrown and the throw null is not reached.
        if (7 != (seenFields & 7)) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 7, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.choice = entityPollChoice;
        this.rank = rank;
        this.score = score;
    }
}
