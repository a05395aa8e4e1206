/*
 * Holds one vote as an immutable record of a choice id, a list of chosen strings, a creation
 * instant, a PollVoteStatus and a voter string, and converts it to and from kotlinx.serialization
 * formats. Companion.serializer() hands out the single $serializer instance, whose descriptor
 * lists the five elements at indexes 0 to 4. serialize writes them in that order, while
 * deserialize accepts them in any order and records each one as a bit in a mask. The mask-taking
 * constructor then refuses to build the object unless all five bits are set. The list and enum
 * serializers are built on first use and shared through the static lazySerializers array, indexed
 * by element position.
 */
package com.lorvotix.seltarix.voting.models;

import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.EnumsKt;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import app.core.InstantSerializer;
import app.core.Checks;
import kotlin.Lazy;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.StringSerializer;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.time.Instant;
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
public final class EntityVote {

    @NotNull
    public static final Companion Companion = new Companion();

    // Lazily created serializers for the "choices" (1) and "status" (3) elements
    public static final Lazy[] lazySerializers;

    @NotNull
    public final String choiceId;

    @NotNull
    public final List choices;

    @NotNull
    public final Instant createdAt;

    @NotNull
    public final PollVoteStatus status;

    @NotNull
    public final String voter;

    static {
        // Slots 0, 2 and 4 stay null because those elements use fixed serializers
        // (StringSerializer, InstantSerializer) named directly at each call site, so only indexes
        // 1 and 3 are ever read from this array. PUBLICATION mode lets concurrent first reads each
        // build a serializer, but every caller ends up with the one value that was published
        // first.
        lazySerializers = new Lazy[]{null, LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> new ArrayListSerializer(StringSerializer.INSTANCE)), null, LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> EnumsKt.createSimpleEnumSerializer("com.lorvotix.seltarix.voting.models.PollVoteStatus", PollVoteStatus.values())), null};
    }

    /**
     * Called from deserialize, where seenMask holds one bit per element index (bit 0 choiceId
     * through bit 4 voter); any argument whose bit is clear is still null.
     */
    public EntityVote(int seenMask, String choiceId, List choices, Instant createdAt, PollVoteStatus status, String voter) {
        // All five elements are required
        if (31 != (seenMask & 31)) {
            // Example: input lacking status gives seenMask 1|2|4|16 = 23, and 23 & 31 is 23 rather
            // than 31, so the missing-field exception is thrown, built from the descriptor, and no
            // field is assigned.
            PluginExceptionsKt.throwMissingFieldException(seenMask, 31, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.choiceId = choiceId;
        this.choices = choices;
        this.createdAt = createdAt;
        this.status = status;
        this.voter = voter;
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
            // The order of these calls fixes the indexes used by serialize, deserialize and
            // childSerializers, so reordering them without changing those indexes would pair
            // values with the wrong serializers; the false flag makes every element required.
            PluginGeneratedSerialDescriptor classDescriptor = new PluginGeneratedSerialDescriptor("com.lorvotix.seltarix.voting.models.EntityVote", INSTANCE, 5);
            classDescriptor.addElement("choiceId", false);
            classDescriptor.addElement("choices", false);
            classDescriptor.addElement("createdAt", false);
            classDescriptor.addElement("status", false);
            classDescriptor.addElement("voter", false);
            descriptor = classDescriptor;
        }

        @Override
        public void serialize(Encoder encoder, Object obj) {
            // Bridges the untyped interface method to the typed overload below; a value of any
            // other class fails the cast with ClassCastException.
            serialize(encoder, (EntityVote) obj);
        }

        @Override
        @NotNull
        public KSerializer[] typeParametersSerializers() {
            // EntityVote has no type parameters, so there are no parameter serializers to supply.
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        private $serializer() {
        }

        @Override
        @NotNull
        public final EntityVote deserialize(@NotNull Decoder decoder) {
            Checks.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = $serializer.descriptor;
            CompositeDecoder compositeDecoder = decoder.beginStructure(descriptor);
            Lazy[] serializers = EntityVote.lazySerializers;
            // Each decoded element ORs in its own bit; a repeated key sets the same bit again, and
            // the later value replaces the earlier one.
            int seenMask = 0;
            String choiceId = null;
            List choices = null;
            Instant createdAt = null;
            PollVoteStatus status = null;
            String voter = null;
            boolean decoding = true;
            // Read elements in whatever order the input provides them, remembering which were seen
            while (decoding) {
                int index = compositeDecoder.decodeElementIndex(descriptor);
                // -1 is CompositeDecoder.DECODE_DONE, meaning the input has no more elements for
                // this structure.
                if (index == -1) {
                    decoding = false;
                } else if (index == 0) {
                    choiceId = compositeDecoder.decodeStringElement(descriptor, 0);
                    seenMask |= 1;
                } else if (index == 1) {
                    choices = compositeDecoder.decodeSerializableElement(descriptor, 1, (KSerializer) serializers[1].getValue(), choices);
                    seenMask |= 2;
                } else if (index == 2) {
                    createdAt = compositeDecoder.decodeSerializableElement(descriptor, 2, InstantSerializer.INSTANCE, createdAt);
                    seenMask |= 4;
                } else if (index == 3) {
                    status = compositeDecoder.decodeSerializableElement(descriptor, 3, (KSerializer) serializers[3].getValue(), status);
                    seenMask |= 8;
                } else {
                    if (index != 4) {
                        // An index outside 0..4 cannot be matched to any field, so decoding stops
                        // with an error rather than silently dropping data.
                        throw new UnknownFieldException(index);
                    }
                    voter = compositeDecoder.decodeStringElement(descriptor, 4);
                    seenMask |= 16;
                }
            }
            compositeDecoder.endStructure(descriptor);
            // Validation is left to the constructor, which checks the mask against all five
            // required bits.
            return new EntityVote(seenMask, choiceId, choices, createdAt, status, voter);
        }

        @Override
        @NotNull
        public final KSerializer[] childSerializers() {
            Lazy[] serializers = EntityVote.lazySerializers;
            // Positions must match descriptor indexes; the list and enum entries come from the
            // same lazy instances that serialize and deserialize use.
            return new KSerializer[]{StringSerializer.INSTANCE, (KSerializer) serializers[1].getValue(), InstantSerializer.INSTANCE, (KSerializer) serializers[3].getValue(), StringSerializer.INSTANCE};
        }

        @Override
        @NotNull
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public final void serialize(@NotNull Encoder encoder, @NotNull EntityVote value) {
            Checks.checkNotNullParameter(encoder, "encoder");
            Checks.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = $serializer.descriptor;
            CompositeEncoder compositeEncoder = encoder.beginStructure(descriptor);
            Lazy[] serializers = EntityVote.lazySerializers;
            CompositeEncoder structureEncoder = compositeEncoder;
            // Every element is written unconditionally in index order, because none of them is
            // optional.
            structureEncoder.encodeStringElement(descriptor, 0, value.choiceId);
            structureEncoder.encodeSerializableElement(descriptor, 1, (KSerializer) serializers[1].getValue(), value.choices);
            structureEncoder.encodeSerializableElement(descriptor, 2, InstantSerializer.INSTANCE, value.createdAt);
            structureEncoder.encodeSerializableElement(descriptor, 3, (KSerializer) serializers[3].getValue(), value.status);
            structureEncoder.encodeStringElement(descriptor, 4, value.voter);
            compositeEncoder.endStructure(descriptor);
        }
    }
}
