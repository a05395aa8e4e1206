/*
 * Models one answer option of a poll: its id, the id of its poll and its text. The nested
 * $serializer converts it, and all three elements are required strings. deserialize collects them
 * in any order with a seen-element mask, and the constructor throws if any element is missing.
 * serialize always writes all three in index order. EntityPoll uses this serializer for the items
 * of its choices list, and EntityPollResult uses it for its choice element.
 */
package com.lorvotix.seltarix.voting.models;

import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import app.core.Checks;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.StringSerializer;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

@Serializable
@Instrumented
public final class EntityPollChoice {
    public final String id;
    public final String pollId;
    public final String text;

    @Instrumented
    public static final class $serializer implements GeneratedSerializer {

        @NotNull
        public static final $serializer INSTANCE;
        @NotNull
        private static final SerialDescriptor descriptor;

        static {
            $serializer instance = new $serializer();
            INSTANCE = instance;
            // Indexes are 0 for id, 1 for pollId and 2 for text, and none is optional.
            PluginGeneratedSerialDescriptor classDescriptor = new PluginGeneratedSerialDescriptor("com.lorvotix.seltarix.voting.models.EntityPollChoice", instance, 3);
            classDescriptor.addElement("id", false);
            classDescriptor.addElement("pollId", false);
            classDescriptor.addElement("text", false);
            descriptor = classDescriptor;
        }

        private $serializer() {}

        @Override
        @NotNull
        public final KSerializer[] childSerializers() {
            // The order must match the descriptor indexes, because decoders look up child
            // serializers by element index.
            return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE};
        }

        @Override
        @NotNull
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        @NotNull
        public final EntityPollChoice deserialize(@NotNull Decoder decoder) {
            Checks.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            String id = null;
            boolean reading = true;
            String pollId = null;
            String text = null;
            int seenFields = 0;
            while (reading) {
                // -1 ends the loop, index 2 falls through to the last branch, and any index other
                // than 0, 1 or 2 throws UnknownFieldException.
                int index = input.decodeElementIndex(descriptor);
                if (index == -1) {
                    reading = false;
                } else if (index == 0) {
                    id = input.decodeStringElement(descriptor, 0);
                    seenFields = seenFields | 1;
                } else if (index == 1) {
                    pollId = input.decodeStringElement(descriptor, 1);
                    seenFields = seenFields | 2;
                } else if (index != 2) {
                    throw new UnknownFieldException(index);
                } else {
                    text = input.decodeStringElement(descriptor, 2);
                    seenFields = seenFields | 4;
                }
            }
            input.endStructure(descriptor);
            // Unlike the other model constructors, this one takes the mask last, so the arguments
            // run id, pollId, text, seenFields.
            return new EntityPollChoice(id, pollId, text, seenFields);
        }

        public final void serialize(@NotNull Encoder encoder, @NotNull EntityPollChoice value) {
            Checks.checkNotNullParameter(encoder, "encoder");
            Checks.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            CompositeEncoder encoderImpl = output;
            // Every element is written without any default check, matching the descriptor, where
            // none is optional.
            encoderImpl.encodeStringElement(descriptor, 0, value.id);
            encoderImpl.encodeStringElement(descriptor, 1, value.pollId);
            encoderImpl.encodeStringElement(descriptor, 2, value.text);
            output.endStructure(descriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object o) {
            serialize(encoder, (EntityPollChoice) o);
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
        /**
         * Returns the single $serializer instance, which EntityPoll's list serializer and
         * EntityPollResult also reference directly.
         */
        @NotNull
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    // Bit n of seenFields marks element n as present in the decoded input.
    public EntityPollChoice(String id, String pollId, String text, int seenFields) {
        // 7 covers bits 1, 2 and 4, so every element is required. Example: an input with only id
        // and pollId leaves seenFields at 3, and 3 & 7 = 3 is not 7, so construction fails with a
        // MissingFieldException.
        if (7 != (seenFields & 7)) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 7, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.id = id;
        this.pollId = pollId;
        this.text = text;
    }
}
