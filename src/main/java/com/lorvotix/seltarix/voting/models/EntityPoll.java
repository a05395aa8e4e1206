/*
 * Models one poll and converts it to and from kotlinx.serialization formats through the nested
 * $serializer. deserialize reads elements in whatever order the decoder reports them and records
 * each one seen as a bit in seenFields. It hands that mask to the constructor, which rejects
 * missing required elements and fills defaults for status, type and choices. serialize walks the
 * same element indexes and leaves those three out when they hold their defaults, unless the format
 * asks for defaults. The static serializers array, indexed by element number, supplies the enum
 * and list serializers to both paths.
 */
package com.lorvotix.seltarix.voting.models;

import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import app.core.Checks;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.EnumsKt;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import app.core.InstantSerializer;
import kotlin.Lazy;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.StringSerializer;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.time.Instant;
import java.util.List;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.collections.EmptyList;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

@Serializable
@Instrumented
public final class EntityPoll {
    public final String id;
    public final String externalId;
    public final String creator;
    /**
     * status and type fall back to UNKNOWN when the input lacks them.
     */
    public final PollStatus status;
    public final PollType type;
    public final String text;
    /**
     * Holds EntityPollChoice items, as decoded through serializers[6]; it becomes the empty list
     * when the element is absent, and a decoded null is accepted because that element's serializer
     * is wrapped as nullable.
     */
    public final List choices;
    public final Instant createdAt;

    @Instrumented
    public static final class $serializer implements GeneratedSerializer {

        @NotNull
        public static final $serializer INSTANCE;
        @NotNull
        private static final SerialDescriptor descriptor;

        static {
            $serializer instance = new $serializer();
            INSTANCE = instance;
            // The count of 8 and the addElement order below fix indexes 0 to 7 for
            // childSerializers, deserialize, serialize and the serializers array; the true flag
            // marks status, type and choices as optional.
            PluginGeneratedSerialDescriptor classDescriptor = new PluginGeneratedSerialDescriptor("com.lorvotix.seltarix.voting.models.EntityPoll", instance, 8);
            classDescriptor.addElement("id", false);
            classDescriptor.addElement("externalId", false);
            classDescriptor.addElement("creator", false);
            classDescriptor.addElement("status", true);
            classDescriptor.addElement("type", true);
            classDescriptor.addElement("text", false);
            classDescriptor.addElement("choices", true);
            classDescriptor.addElement("createdAt", false);
            descriptor = classDescriptor;
        }

        private $serializer() {}

        @Override
        @NotNull
        public final KSerializer[] childSerializers() {
            KSerializer[] result;
            Lazy[] lazyValues = EntityPoll.serializers;
            result = new KSerializer[8];
            result[0] = StringSerializer.INSTANCE;
            result[1] = StringSerializer.INSTANCE;
            result[2] = StringSerializer.INSTANCE;
            // getValue builds each lazy enum or list serializer on first use and returns the same
            // instance afterwards.
            result[3] = ((KSerializer) lazyValues[3].getValue());
            result[4] = ((KSerializer) lazyValues[4].getValue());
            result[5] = StringSerializer.INSTANCE;
            // choices is exposed as nullable, matching decodeNullableSerializableElement and
            // encodeNullableSerializableElement below.
            result[6] = Checks.getNullable(((KSerializer) lazyValues[6].getValue()));
            result[7] = InstantSerializer.INSTANCE;
            return result;
        }

        @Override
        @NotNull
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        @NotNull
        public final EntityPoll deserialize(@NotNull Decoder decoder) {
            Checks.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            Lazy[] lazyValues = EntityPoll.serializers;
            String id = null;
            String externalId = null;
            String creator = null;
            PollStatus status = null;
            PollType type = null;
            String text = null;
            List choices = null;
            Instant createdAt = null;
            // Element n sets bit 1 << n; for example, createdAt at index 7 sets 128.
            int seenFields = 0;
            boolean reading = true;
            while (reading) {
                // decodeElementIndex returns -1 once the structure has no more elements, which
                // ends the loop; any index outside 0 to 7 reaches default and throws
                // UnknownFieldException.
                int index = input.decodeElementIndex(descriptor);
                switch (index) {
                    case -1:
                        reading = false;
                        break;
                    case 0:
                        id = input.decodeStringElement(descriptor, 0);
                        seenFields = seenFields | 1;
                        break;
                    case 1:
                        externalId = input.decodeStringElement(descriptor, 1);
                        seenFields = seenFields | 2;
                        break;
                    case 2:
                        creator = input.decodeStringElement(descriptor, 2);
                        seenFields = seenFields | 4;
                        break;
                    case 3:
                        status = input.decodeSerializableElement(descriptor, 3, (KSerializer) lazyValues[3].getValue(), status);
                        seenFields = seenFields | 8;
                        break;
                    case 4:
                        type = input.decodeSerializableElement(descriptor, 4, (KSerializer) lazyValues[4].getValue(), type);
                        seenFields = seenFields | 16;
                        break;
                    case 5:
                        text = input.decodeStringElement(descriptor, 5);
                        seenFields = seenFields | 32;
                        break;
                    case 6:
                        choices = input.decodeNullableSerializableElement(descriptor, 6, (KSerializer) lazyValues[6].getValue(), choices);
                        seenFields = seenFields | 64;
                        break;
                    case 7:
                        createdAt = input.decodeSerializableElement(descriptor, 7, InstantSerializer.INSTANCE, createdAt);
                        seenFields = seenFields | 128;
                        break;
                    default:
                        throw new UnknownFieldException(index);
                }
            }
            // Closes the structure opened by beginStructure; required elements are checked only
            // afterwards, in the constructor.
            input.endStructure(descriptor);
            return new EntityPoll(seenFields, id, externalId, creator, status, type, text, choices, createdAt);
        }

        public final void serialize(@NotNull Encoder encoder, @NotNull EntityPoll value) {
            Checks.checkNotNullParameter(encoder, "encoder");
            Checks.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            Lazy[] lazyValues = EntityPoll.serializers;
            CompositeEncoder encoderImpl = output;
            encoderImpl.encodeStringElement(descriptor, 0, value.id);
            encoderImpl.encodeStringElement(descriptor, 1, value.externalId);
            encoderImpl.encodeStringElement(descriptor, 2, value.creator);
            // A status of UNKNOWN is left out unless the format demands defaults; on reading, the
            // constructor restores UNKNOWN for the absent element, so the round trip keeps the
            // value.
            if (encoderImpl.shouldEncodeElementDefault(descriptor, 3) || value.status != PollStatus.UNKNOWN) {
                encoderImpl.encodeSerializableElement(descriptor, 3, (KSerializer) lazyValues[3].getValue(), value.status);
            }
            if (encoderImpl.shouldEncodeElementDefault(descriptor, 4) || value.type != PollType.UNKNOWN) {
                encoderImpl.encodeSerializableElement(descriptor, 4, (KSerializer) lazyValues[4].getValue(), value.type);
            }
            encoderImpl.encodeStringElement(descriptor, 5, value.text);
            // choices is skipped only when Checks.areEqual matches it to the empty list; any other
            // value is written through the nullable list serializer.
            if (encoderImpl.shouldEncodeElementDefault(descriptor, 6) || !Checks.areEqual(value.choices, EmptyList.INSTANCE)) {
                encoderImpl.encodeNullableSerializableElement(descriptor, 6, (KSerializer) lazyValues[6].getValue(), value.choices);
            }
            encoderImpl.encodeSerializableElement(descriptor, 7, InstantSerializer.INSTANCE, value.createdAt);
            output.endStructure(descriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object o) {
            serialize(encoder, (EntityPoll) o);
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
     * Entries line up with element indexes, and null marks elements whose serializer is fixed
     * (strings and Instant). PUBLICATION mode lets concurrent first calls each build a serializer
     * while only one value is kept.
     */
    public static final Lazy[] serializers = {null, null, null, LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> EnumsKt.createSimpleEnumSerializer("com.lorvotix.seltarix.voting.models.PollStatus", PollStatus.values())), LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> EnumsKt.createSimpleEnumSerializer("com.lorvotix.seltarix.voting.models.PollType", PollType.values())), null, LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> new ArrayListSerializer(EntityPollChoice.$serializer.INSTANCE)), null};

    @Instrumented
    public static final class Companion {
        @NotNull
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    // Bit n of seenFields marks element n as present in the decoded input.
    public EntityPoll(int seenFields, String id, String externalId, String creator, PollStatus status, PollType type, String text, List choices, Instant createdAt) {
        // 167 is 1 + 2 + 4 + 32 + 128, the bits of id, externalId, creator, text and createdAt.
        // Example: input with every element but text gives 223, and 223 & 167 = 135, so the helper
        // throws a MissingFieldException naming the absent element and the throw null is never
        // reached.
        if (167 != (seenFields & 167)) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 167, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.id = id;
        this.externalId = externalId;
        this.creator = creator;
        // Bits 8, 16 and 64 choose between the decoded value and the default, so an absent status,
        // type or choices element gets UNKNOWN or the empty list instead of null.
        if ((seenFields & 8) == 0) {
            this.status = PollStatus.UNKNOWN;
        } else {
            this.status = status;
        }
        if ((seenFields & 16) == 0) {
            this.type = PollType.UNKNOWN;
        } else {
            this.type = type;
        }
        this.text = text;
        if ((seenFields & 64) == 0) {
            this.choices = EmptyList.INSTANCE;
        } else {
            this.choices = choices;
        }
        this.createdAt = createdAt;
    }
}
