/*
 * Carries two int minute counts, one for the previous month and one for the current month, and
 * maps them to and from a serialized form through the nested $serializer. On the wire the elements
 * are named previousMonthActualDurationInMinutes and currentMonthActualDurationInMinutes, not
 * after the fields. Decoding records in a bit mask which of the two appeared, and the mask
 * constructor sets any absent count to 0. Encoding leaves out a zero count unless the format asks
 * for defaults. equals, hashCode and toString all use both counts, so two instances with the same
 * minutes compare equal.
 */
package com.lorvotix.seltarix.authorization.rest.emistatistic.model;

import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.IntSerializer;
import app.core.Checks;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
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
public final class EmiStatisticsResponseData {
    @NotNull
    public static final Companion Companion = new Companion();
    /**
     * Element index 1 in the descriptor even though this field is declared first; it is 0 when
     * absent from the input.
     */
    public final int currentMonthAccumulatedUsageInMinutes;
    public final int previousMonthAccumulatedUsageInMinutes;

    @Instrumented
    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    // Bit n of seenMask is set when element n was present in the decoded input.
    public EmiStatisticsResponseData(int seenMask, int previousMonthAccumulatedUsageInMinutes, int currentMonthAccumulatedUsageInMinutes) {
        // Example: input holding only the current-month element, set to 45, gives seenMask 2, so
        // previous becomes 0 and current becomes 45.
        if ((seenMask & 1) == 0) {
            this.previousMonthAccumulatedUsageInMinutes = 0;
        } else {
            this.previousMonthAccumulatedUsageInMinutes = previousMonthAccumulatedUsageInMinutes;
        }
        if ((seenMask & 2) == 0) {
            this.currentMonthAccumulatedUsageInMinutes = 0;
        } else {
            this.currentMonthAccumulatedUsageInMinutes = currentMonthAccumulatedUsageInMinutes;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EmiStatisticsResponseData)) {
            return false;
        }
        EmiStatisticsResponseData emiStatisticsResponseData = (EmiStatisticsResponseData) obj;
        // Compares only the two counts; the instanceof check already returns false for null.
        return this.previousMonthAccumulatedUsageInMinutes == emiStatisticsResponseData.previousMonthAccumulatedUsageInMinutes && this.currentMonthAccumulatedUsageInMinutes == emiStatisticsResponseData.currentMonthAccumulatedUsageInMinutes;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the int itself, so previous 10 and current 20 hash to 10 * 31 +
        // 20 = 330.
        return (Integer.hashCode(this.previousMonthAccumulatedUsageInMinutes) * 31) + Integer.hashCode(this.currentMonthAccumulatedUsageInMinutes);
    }

    @Override
    public final String toString() {
        // Prints the previous count before the current one, matching the element order.
        return "EmiStatisticsResponseData(previousMonthAccumulatedUsageInMinutes=" + this.previousMonthAccumulatedUsageInMinutes + ", currentMonthAccumulatedUsageInMinutes=" + this.currentMonthAccumulatedUsageInMinutes + ")";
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
            PluginGeneratedSerialDescriptor classSerialDescriptor = new PluginGeneratedSerialDescriptor("com.lorvotix.seltarix.authorization.rest.emistatistic.model.EmiStatisticsResponseData", serializer, 2);
            // These serial names differ from the field names, so the wire keys must be these
            // names. Index 0 is the previous month and index 1 the current month.
            classSerialDescriptor.addElement("previousMonthActualDurationInMinutes", true);
            classSerialDescriptor.addElement("currentMonthActualDurationInMinutes", true);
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
            IntSerializer intSerializer = IntSerializer.INSTANCE;
            // Two plain, non-nullable IntSerializers in index order.
            return new KSerializer[]{intSerializer, intSerializer};
        }

        @Override
        @NotNull
        public final EmiStatisticsResponseData deserialize(@NotNull Decoder decoder) {
            Checks.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder structure = decoder.beginStructure(serialDescriptor);
            boolean reading = true;
            // The locals start at 0, the same value the mask constructor uses for an absent
            // element.
            int previous = 0;
            int seenMask = 0;
            int current = 0;
            while (reading) {
                // -1 ends the loop, 0 and 1 decode ints, and any other index throws
                // UnknownFieldException.
                int index = structure.decodeElementIndex(serialDescriptor);
                if (index == -1) {
                    reading = false;
                } else if (index == 0) {
                    previous = structure.decodeIntElement(serialDescriptor, 0);
                    seenMask |= 1;
                } else if (index == 1) {
                    current = structure.decodeIntElement(serialDescriptor, 1);
                    seenMask |= 2;
                } else {
                    throw new UnknownFieldException(index);
                }
            }
            structure.endStructure(serialDescriptor);
            // Arguments go in index order, previous then current, matching the mask constructor's
            // parameter order.
            return new EmiStatisticsResponseData(seenMask, previous, current);
        }

        @Override
        public void serialize(Encoder encoder, Object obj) {
            // Casts the untyped value and delegates to the typed overload below.
            serialize(encoder, (EmiStatisticsResponseData) obj);
        }

        public final void serialize(@NotNull Encoder encoder, @NotNull EmiStatisticsResponseData emiStatisticsResponseData) {
            Checks.checkNotNullParameter(encoder, "encoder");
            Checks.checkNotNullParameter(emiStatisticsResponseData, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeEncoder structure = encoder.beginStructure(serialDescriptor);
            // A zero count is left out unless shouldEncodeElementDefault asks for defaults.
            // Decoding then restores it as 0, so a round trip keeps the value.
            if (structure.shouldEncodeElementDefault(serialDescriptor, 0) || emiStatisticsResponseData.previousMonthAccumulatedUsageInMinutes != 0) {
                structure.encodeIntElement(serialDescriptor, 0, emiStatisticsResponseData.previousMonthAccumulatedUsageInMinutes);
            }
            if (structure.shouldEncodeElementDefault(serialDescriptor, 1) || emiStatisticsResponseData.currentMonthAccumulatedUsageInMinutes != 0) {
                structure.encodeIntElement(serialDescriptor, 1, emiStatisticsResponseData.currentMonthAccumulatedUsageInMinutes);
            }
            structure.endStructure(serialDescriptor);
        }
    }
}
