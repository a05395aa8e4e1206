/*
 * Holds seven optional statistics values (project id, session and connection ids, timestamp,
 * channel, username, reason) and converts them to and from a kotlinx.serialization format through
 * the nested $serializer, which Companion.serializer() returns. Decoding collects whichever
 * elements appear into locals and records each one in a bit mask. It hands both to the mask
 * constructor, which keeps null for every absent element. Encoding writes each non-null field, and
 * writes null fields too when the format asks for defaults. All fields are final and may be null,
 * so every consumer must handle missing values.
 */
package com.lorvotix.seltarix.authorization.rest.emistatistic.model;

import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import app.core.Checks;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

@Serializable
@Instrumented
public final class EmiStatisticModel {
    @NotNull
    public static final Companion Companion = new Companion();

    /**
     * A boxed Long, so an absent projectId stays distinct from zero; it is element index 0 in the
     * descriptor.
     */
    public final Long projectId;

    public final String sessionId;
    public final String connectionId;
    /**
     * Element index 3, kept as a boxed Long; it is null when absent from the input or when a
     * constructor set it so.
     */
    public final Long timestamp;
    public final String channel;

    public final String username;

    public final String reason;

    @Instrumented
    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final KSerializer serializer() {
            // Returns the one shared $serializer, whose descriptor is built once in its static
            // initializer.
            return $serializer.INSTANCE;
        }
    }

    // Bit n of seenMask is set when element n was present in the decoded input.
    public EmiStatisticModel(int seenMask, Long projectId, String sessionId, String connectionId, Long timestamp, String channel, String username, String reason) {
        // Worked example: input carrying only projectId and channel gives seenMask 1 | 16 = 17, so
        // those two fields take the decoded values and the other five are set to null.
        if ((seenMask & 1) == 0) {
            this.projectId = null;
        } else {
            this.projectId = projectId;
        }
        if ((seenMask & 2) == 0) {
            this.sessionId = null;
        } else {
            this.sessionId = sessionId;
        }
        if ((seenMask & 4) == 0) {
            this.connectionId = null;
        } else {
            this.connectionId = connectionId;
        }
        if ((seenMask & 8) == 0) {
            this.timestamp = null;
        } else {
            this.timestamp = timestamp;
        }
        if ((seenMask & 16) == 0) {
            this.channel = null;
        } else {
            this.channel = channel;
        }
        if ((seenMask & 32) == 0) {
            this.username = null;
        } else {
            this.username = username;
        }
        if ((seenMask & 64) == 0) {
            this.reason = null;
        } else {
            this.reason = reason;
        }
    }

    // Bit n of defaultsMask replaces argument n with its default value.
    public EmiStatisticModel(Long projectId, String sessionId, String connectionId, Long timestamp, String channel, String username, int defaultsMask) {
        // Only bits 1, 2, 4, 8 and 16 are tested, and each set bit nulls projectId, sessionId,
        // connectionId, timestamp or channel in turn. username is passed on whatever the mask
        // holds, and reason is always null. Example: defaultsMask 3 gives null projectId and
        // sessionId, the given connectionId, timestamp, channel and username, and a null reason.
        this((defaultsMask & 1) != 0 ? null : projectId, (defaultsMask & 2) != 0 ? null : sessionId, (defaultsMask & 4) != 0 ? null : connectionId, (defaultsMask & 8) != 0 ? null : timestamp, (defaultsMask & 16) != 0 ? null : channel, username, null);
    }

    /**
     * All-arguments constructor that stores every argument as given, nulls included, with no mask
     * check.
     */
    public EmiStatisticModel(Long projectId, String sessionId, String connectionId, Long timestamp, String channel, String username, String reason) {
        this.projectId = projectId;
        this.sessionId = sessionId;
        this.connectionId = connectionId;
        this.timestamp = timestamp;
        this.channel = channel;
        this.username = username;
        this.reason = reason;
    }
    @Instrumented
    public static final class $serializer implements GeneratedSerializer {

        @NotNull
        public static final $serializer INSTANCE;

        @NotNull
        private static final kotlinx.serialization.descriptors.SerialDescriptor descriptor;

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
            // Registers seven elements under the fully qualified class name. The order of the
            // addElement calls fixes the indexes 0 to 6 used by deserialize, serialize and
            // childSerializers, so all of them must change together.
            PluginGeneratedSerialDescriptor classSerialDescriptor = new PluginGeneratedSerialDescriptor("com.lorvotix.seltarix.authorization.rest.emistatistic.model.EmiStatisticModel", serializer, 7);
            // The true flag marks each element optional, so a missing key never raises a
            // missing-field error here and the field just stays null.
            classSerialDescriptor.addElement("projectId", true);
            classSerialDescriptor.addElement("sessionId", true);
            classSerialDescriptor.addElement("connectionId", true);
            classSerialDescriptor.addElement("timestamp", true);
            classSerialDescriptor.addElement("channel", true);
            classSerialDescriptor.addElement("username", true);
            classSerialDescriptor.addElement("reason", true);
            descriptor = classSerialDescriptor;
            $stable = 8;
        }


        @Override
        @NotNull
        public final kotlinx.serialization.descriptors.SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        @NotNull
        public final KSerializer[] childSerializers() {
            LongSerializer longSerializer = LongSerializer.INSTANCE;
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // Gives one nullable serializer per element in descriptor order: Long for indexes 0
            // and 3, String for the other five.
            return new KSerializer[]{Checks.nullable(longSerializer), Checks.nullable(stringSerializer), Checks.nullable(stringSerializer), Checks.nullable(longSerializer), Checks.nullable(stringSerializer), Checks.nullable(stringSerializer), Checks.nullable(stringSerializer)};
        }

        @Override
        @NotNull
        public final EmiStatisticModel deserialize(@NotNull Decoder decoder) {
            Checks.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder structure = decoder.beginStructure(serialDescriptor);
            // Gets one bit per element read; the mask constructor uses it to tell present elements
            // from absent ones.
            int seenMask = 0;
            Long projectId = null;
            String sessionId = null;
            String connectionId = null;
            Long timestamp = null;
            String channel = null;
            String username = null;
            String reason = null;
            boolean reading = true;
            while (reading) {
                // decodeElementIndex returns the next element's index, or -1
                // (CompositeDecoder.DECODE_DONE) once the structure is exhausted, which ends the
                // loop.
                int index = structure.decodeElementIndex(serialDescriptor);
                switch (index) {
                    case -1:
                        reading = false;
                        break;
                    case 0:
                        // The current value is passed as the previous value. If the element
                        // repeats, it is decoded again and the OR on its bit changes nothing
                        // further.
                        projectId = structure.decodeNullableSerializableElement(serialDescriptor, 0, LongSerializer.INSTANCE, projectId);
                        seenMask |= 1;
                        break;
                    case 1:
                        sessionId = structure.decodeNullableSerializableElement(serialDescriptor, 1, StringSerializer.INSTANCE, sessionId);
                        seenMask |= 2;
                        break;
                    case 2:
                        connectionId = structure.decodeNullableSerializableElement(serialDescriptor, 2, StringSerializer.INSTANCE, connectionId);
                        seenMask |= 4;
                        break;
                    case 3:
                        timestamp = structure.decodeNullableSerializableElement(serialDescriptor, 3, LongSerializer.INSTANCE, timestamp);
                        seenMask |= 8;
                        break;
                    case 4:
                        channel = structure.decodeNullableSerializableElement(serialDescriptor, 4, StringSerializer.INSTANCE, channel);
                        seenMask |= 16;
                        break;
                    case 5:
                        username = structure.decodeNullableSerializableElement(serialDescriptor, 5, StringSerializer.INSTANCE, username);
                        seenMask |= 32;
                        break;
                    case 6:
                        reason = structure.decodeNullableSerializableElement(serialDescriptor, 6, StringSerializer.INSTANCE, reason);
                        seenMask |= 64;
                        break;
                    default:
                        // Any index outside 0 to 6 aborts decoding with an UnknownFieldException
                        // that carries that index.
                        throw new UnknownFieldException(index);
                }
            }
            // endStructure has to follow the loop and come before the object is built, so the
            // decoder can finish the structure.
            structure.endStructure(serialDescriptor);
            return new EmiStatisticModel(seenMask, projectId, sessionId, connectionId, timestamp, channel, username, reason);
        }

        @Override
        public void serialize(Encoder encoder, Object obj) {
            // Untyped entry point of the serializer interface; the cast means any object that is
            // not an EmiStatisticModel fails with ClassCastException before anything is encoded.
            serialize(encoder, (EmiStatisticModel) obj);
        }

        public final void serialize(@NotNull Encoder encoder, @NotNull EmiStatisticModel emiStatisticModel) {
            Checks.checkNotNullParameter(encoder, "encoder");
            Checks.checkNotNullParameter(emiStatisticModel, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeEncoder structure = encoder.beginStructure(serialDescriptor);
            // A null field is skipped unless shouldEncodeElementDefault says the format wants
            // defaults written; a non-null field is always written. The same rule repeats for each
            // of the seven elements.
            if (structure.shouldEncodeElementDefault(serialDescriptor, 0) || emiStatisticModel.projectId != null) {
                structure.encodeNullableSerializableElement(serialDescriptor, 0, LongSerializer.INSTANCE, emiStatisticModel.projectId);
            }
            if (structure.shouldEncodeElementDefault(serialDescriptor, 1) || emiStatisticModel.sessionId != null) {
                structure.encodeNullableSerializableElement(serialDescriptor, 1, StringSerializer.INSTANCE, emiStatisticModel.sessionId);
            }
            if (structure.shouldEncodeElementDefault(serialDescriptor, 2) || emiStatisticModel.connectionId != null) {
                structure.encodeNullableSerializableElement(serialDescriptor, 2, StringSerializer.INSTANCE, emiStatisticModel.connectionId);
            }
            if (structure.shouldEncodeElementDefault(serialDescriptor, 3) || emiStatisticModel.timestamp != null) {
                structure.encodeNullableSerializableElement(serialDescriptor, 3, LongSerializer.INSTANCE, emiStatisticModel.timestamp);
            }
            if (structure.shouldEncodeElementDefault(serialDescriptor, 4) || emiStatisticModel.channel != null) {
                structure.encodeNullableSerializableElement(serialDescriptor, 4, StringSerializer.INSTANCE, emiStatisticModel.channel);
            }
            if (structure.shouldEncodeElementDefault(serialDescriptor, 5) || emiStatisticModel.username != null) {
                structure.encodeNullableSerializableElement(serialDescriptor, 5, StringSerializer.INSTANCE, emiStatisticModel.username);
            }
            if (structure.shouldEncodeElementDefault(serialDescriptor, 6) || emiStatisticModel.reason != null) {
                structure.encodeNullableSerializableElement(serialDescriptor, 6, StringSerializer.INSTANCE, emiStatisticModel.reason);
            }
            // Closes the structure that beginStructure opened; every encode call above must happen
            // between the two.
            structure.endStructure(serialDescriptor);
        }
    }
}
