/*
 * Models the results of one poll as a whole: the poll, participant and voter counts, a list of
 * vote statistics, the ranked per-choice results and a generation time. The nested $serializer
 * decodes the poll through EntityPoll's serializer, and the two lists through ArrayListSerializer
 * instances held lazily in the static serializers array. It decodes the time through
 * InstantSerializer, and the constructor then requires all six elements. serialize writes all six
 * in index order with no default skipping. The getPollResults overloads of PollingRestApi return
 * this type wrapped in LeoResponse.
 */
package com.lorvotix.seltarix.voting.models;

import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import app.core.Checks;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import app.core.InstantSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlin.Lazy;
import kotlinx.serialization.Serializable;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.time.Instant;
import java.util.List;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

@Serializable
@Instrumented
public final class EntityPollResults {
    /**
     * Decoded by EntityPoll's own rules, so that class's required elements and its defaults for
     * status, type and choices apply inside.
     */
    public final EntityPoll poll;
    public final int participants;
    public final int voters;
    /**
     * Holds EntityVoteStatItem items, as decoded by serializers[3].
     */
    public final List voteStats;
    /**
     * Holds EntityPollResult items, as decoded by serializers[4].
     */
    public final List results;
    public final Instant generatedAt;

    @Instrumented
    public static final class $serializer implements GeneratedSerializer {

        @NotNull
        public static final $serializer INSTANCE;
        @NotNull
        private static final SerialDescriptor descriptor;

        static {
            $serializer instance = new $serializer();
            INSTANCE = instance;
            // Six elements, none optional, at indexes 0 for poll through 5 for generatedAt.
            PluginGeneratedSerialDescriptor classDescriptor = new PluginGeneratedSerialDescriptor("com.lorvotix.seltarix.voting.models.EntityPollResults", instance, 6);
            classDescriptor.addElement("poll", false);
            classDescriptor.addElement("participants", false);
            classDescriptor.addElement("voters", false);
            classDescriptor.addElement("voteStats", false);
            classDescriptor.addElement("results", false);
            classDescriptor.addElement("generatedAt", false);
            descriptor = classDescriptor;
        }

        private $serializer() {}

        @Override
        @NotNull
        public final KSerializer[] childSerializers() {
            KSerializer[] result;
            Lazy[] lazyValues = EntityPollResults.serializers;
            result = new KSerializer[6];
            result[0] = EntityPoll.$serializer.INSTANCE;
            // One IntSerializer instance serves both participants and voters.
            KSerializer intSerializer = IntSerializer.INSTANCE;
            result[1] = intSerializer;
            result[2] = intSerializer;
            result[3] = ((KSerializer) lazyValues[3].getValue());
            result[4] = ((KSerializer) lazyValues[4].getValue());
            result[5] = InstantSerializer.INSTANCE;
            return result;
        }

        @Override
        @NotNull
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        @NotNull
        public final EntityPollResults deserialize(@NotNull Decoder decoder) {
            Checks.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            Lazy[] lazyValues = EntityPollResults.serializers;
            EntityPoll entityPoll = null;
            boolean reading = true;
            // These null and zero placeholders never end up in a built object, because the
            // constructor rejects any mask that lacks an element.
            List voteStats = null;
            List results = null;
            Instant generatedAt = null;
            int participants = 0;
            int voters = 0;
            int seenFields = 0;
            while (reading) {
                // -1 ends the loop; an index beyond 5 throws UnknownFieldException.
                int index = input.decodeElementIndex(descriptor);
                switch (index) {
                    case -1:
                        reading = false;
                        break;
                    case 0:
                        // The poll is decoded as a complete nested structure, so a poll missing
                        // id, externalId, creator, text or createdAt fails before this object's
                        // own check.
                        entityPoll = input.decodeSerializableElement(descriptor, 0, EntityPoll.$serializer.INSTANCE, entityPoll);
                        seenFields = seenFields | 1;
                        break;
                    case 1:
                        participants = input.decodeIntElement(descriptor, 1);
                        seenFields = seenFields | 2;
                        break;
                    case 2:
                        voters = input.decodeIntElement(descriptor, 2);
                        seenFields = seenFields | 4;
                        break;
                    case 3:
                        voteStats = input.decodeSerializableElement(descriptor, 3, (KSerializer) lazyValues[3].getValue(), voteStats);
                        seenFields = seenFields | 8;
                        break;
                    case 4:
                        results = input.decodeSerializableElement(descriptor, 4, (KSerializer) lazyValues[4].getValue(), results);
                        seenFields = seenFields | 16;
                        break;
                    case 5:
                        generatedAt = input.decodeSerializableElement(descriptor, 5, InstantSerializer.INSTANCE, generatedAt);
                        seenFields = seenFields | 32;
                        break;
                    default:
                        throw new UnknownFieldException(index);
                }
            }
            input.endStructure(descriptor);
            return new EntityPollResults(seenFields, entityPoll, participants, voters, voteStats, results, generatedAt);
        }

        public final void serialize(@NotNull Encoder encoder, @NotNull EntityPollResults value) {
            Checks.checkNotNullParameter(encoder, "encoder");
            Checks.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            Lazy[] lazyValues = EntityPollResults.serializers;
            CompositeEncoder encoderImpl = output;
            // The poll is written through EntityPoll's serializer, which may leave out its own
            // default-valued elements even though every element here is written.
            encoderImpl.encodeSerializableElement(descriptor, 0, EntityPoll.$serializer.INSTANCE, value.poll);
            encoderImpl.encodeIntElement(descriptor, 1, value.participants);
            encoderImpl.encodeIntElement(descriptor, 2, value.voters);
            // Both lists go through the same lazy serializers that deserialize uses, so their item
            // formats match in both directions.
            encoderImpl.encodeSerializableElement(descriptor, 3, (KSerializer) lazyValues[3].getValue(), value.voteStats);
            encoderImpl.encodeSerializableElement(descriptor, 4, (KSerializer) lazyValues[4].getValue(), value.results);
            encoderImpl.encodeSerializableElement(descriptor, 5, InstantSerializer.INSTANCE, value.generatedAt);
            output.endStructure(descriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object o) {
            serialize(encoder, (EntityPollResults) o);
        }

        @Override
        @NotNull
        public KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }

    @NotNull
    public static final Companion Companion = new Companion();
    /**
     * Only indexes 3 and 4 hold entries. PUBLICATION mode may build a list serializer more than
     * once under concurrent first use, but only one is kept.
     */
    public static final Lazy[] serializers = {null, null, null, LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> new ArrayListSerializer(EntityVoteStatItem.$serializer.INSTANCE)), LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> new ArrayListSerializer(EntityPollResult.$serializer.INSTANCE)), null};

    @Instrumented
    public static final class Companion {
        @NotNull
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    // Bit n of seenFields marks element n as present in the decoded input.
    public EntityPollResults(int seenFields, EntityPoll entityPoll, int participants, int voters, List voteStats, List results, Instant generatedAt) {
        // 63 sets bits 1 through 32, one for each element. Example: a response without generatedAt
        // yields 31, and 31 & 63 = 31 is not 63, so a MissingFieldException names the absent
        // element.
        if (63 != (seenFields & 63)) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 63, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.poll = entityPoll;
        this.participants = participants;
        this.voters = voters;
        this.voteStats = voteStats;
        this.results = results;
        this.generatedAt = generatedAt;
    }
}
