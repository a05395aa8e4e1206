/*
 * Maps a pair of monthly usage totals in minutes to and from kotlinx.serialization formats through
 * a hand-written serializer. `Companion.serializer()` hands out the single `$serializer` instance.
 * Its descriptor fixes two optional elements: index 0 is the previous month and index 1 is the
 * current month, and both use serial names that differ from the Java field names. Decoding
 * collects values and a presence bit mask, then passes both to the mask constructor, which fills
 * absent months with 0. Encoding leaves out zero months unless the encoder asks for defaults.
 */
package com.lorvotix.seltarix.authorization.rest;

import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import app.core.Checks;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

@Serializable
@Instrumented
public final class EventUsageData {
    /**
     * Entry point for format libraries and callers that need the serializer for this class; it
     * holds no state of its own.
     */
    @NotNull
    public static final Companion Companion = new Companion();
    /**
     * Written under the serial name "currentMonthActualDurationInMinutes" at descriptor index 1,
     * not under this field name.
     */
    public final int currentMonthAccumulatedUsageInMinutes;
    /**
     * Written under the serial name "previousMonthActualDurationInMinutes" at descriptor index 0,
     * not under this field name.
     */
    public final int previousMonthAccumulatedUsageInMinutes;

    @Instrumented
    public static final class Companion {
        @NotNull
        public final KSerializer serializer() {
            return EventUsageData.$serializer.INSTANCE;
        }
    }
    @Instrumented
    public static final class $serializer implements GeneratedSerializer {
        @NotNull
        public static final $serializer INSTANCE;
        @NotNull
        private static final SerialDescriptor descriptor;
        public static final int $stable = 8;

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            // The element count of 2 must match the number of addElement calls below. The order of
            // those calls assigns the indices that deserialize and serialize use.
            PluginGeneratedSerialDescriptor classSerialDescriptor = new PluginGeneratedSerialDescriptor("com.lorvotix.seltarix.authorization.rest.EventUsageData", serializer, 2);
            // The second argument marks the element as optional, so input without it still
            // decodes; the constructor then supplies 0.
            classSerialDescriptor.addElement("previousMonthActualDurationInMinutes", true);
            classSerialDescriptor.addElement("currentMonthActualDurationInMinutes", true);
            descriptor = classSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        @NotNull
        public final EventUsageData deserialize(@NotNull Decoder decoder) {
            Checks.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder beginStructure = decoder.beginStructure(descriptor);
            // Bit 1 records index 0 (previous month) and bit 2 records index 1 (current month).
            // The constructor reads these bits to tell a missing value from a decoded 0.
            int seen = 0;
            boolean reading = true;
            int currentMonth = 0;
            int previousMonth = 0;
            while (reading) {
                // A result of -1 ends the object. Elements may arrive in any order, and a repeated
                // element overwrites the earlier value.
                int decodeElementIndex = beginStructure.decodeElementIndex(descriptor);
                if (decodeElementIndex != -1) {
                    if (decodeElementIndex == 0) {
                        previousMonth = beginStructure.decodeIntElement(descriptor, 0);
                        seen |= 1;
                    } else if (decodeElementIndex == 1) {
                        currentMonth = beginStructure.decodeIntElement(descriptor, 1);
                        seen |= 2;
                    } else {
                        // Any index other than 0 or 1 means the decoder reported an element that
                        // the two-element descriptor does not define.
                        throw new UnknownFieldException(decodeElementIndex);
                    }
                } else {
                    reading = false;
                }
            }
            // endStructure must follow the loop so the decoder can finish the object before the
            // instance is built.
            beginStructure.endStructure(descriptor);
            // Arguments go in the constructor's order of mask, previous, current. For example,
            // input holding only the current month as 30 gives seen = 2, previous 0 and current
            // 30.
            return new EventUsageData(seen, previousMonth, currentMonth);
        }

        @Override
        @NotNull
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public final void serialize(@NotNull Encoder encoder, @NotNull EventUsageData value) {
            Checks.checkNotNullParameter(encoder, "encoder");
            Checks.checkNotNullParameter(value, "value");
            int currentMonth = value.currentMonthAccumulatedUsageInMinutes;
            int previousMonth = value.previousMonthAccumulatedUsageInMinutes;
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder beginStructure = encoder.beginStructure(descriptor);
            // Default values (0) are only written when the encoder is configured to encode defaults
            if (beginStructure.shouldEncodeElementDefault(descriptor, 0) || previousMonth != 0) {
                beginStructure.encodeIntElement(descriptor, 0, previousMonth);
            }
            if (beginStructure.shouldEncodeElementDefault(descriptor, 1) || currentMonth != 0) {
                beginStructure.encodeIntElement(descriptor, 1, currentMonth);
            }
            beginStructure.endStructure(descriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            // Untyped bridge that the serializer interface calls; a value that is not an
            // EventUsageData fails at the cast.
            serialize(encoder, (EventUsageData) value);
        }

        @Override
        @NotNull
        public final KSerializer[] childSerializers() {
            // One Int serializer per element, in descriptor index order.
            return new KSerializer[]{IntSerializer.INSTANCE, IntSerializer.INSTANCE};
        }

        @Override
        @NotNull
        public KSerializer[] typeParametersSerializers() {
            // The class has no type parameters, so there are no parameter serializers.
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }

    // Constructor used by the generated serializer; seen marks the fields present in the input
    public EventUsageData(int seen, int previousMonthAccumulatedUsageInMinutes, int currentMonthAccumulatedUsageInMinutes) {
        // A clear bit means the element was absent, so the field gets 0 whatever value was passed.
        // For example, seen = 1 with arguments (7, 9) yields previous 7 and current 0.
        if ((seen & 1) == 0) {
            this.previousMonthAccumulatedUsageInMinutes = 0;
        } else {
            this.previousMonthAccumulatedUsageInMinutes = previousMonthAccumulatedUsageInMinutes;
        }
        if ((seen & 2) == 0) {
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
        if (!(obj instanceof EventUsageData)) {
            return false;
        }
        EventUsageData other = (EventUsageData) obj;
        // Equality is field by field on both minute counts, matching hashCode.
        if (this.previousMonthAccumulatedUsageInMinutes != other.previousMonthAccumulatedUsageInMinutes) {
            return false;
        }
        return this.currentMonthAccumulatedUsageInMinutes == other.currentMonthAccumulatedUsageInMinutes;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the value itself. For example, previous 10 and current 5 give
        // 10 * 31 + 5 = 315.
        return (Integer.hashCode(this.previousMonthAccumulatedUsageInMinutes) * 31) + Integer.hashCode(this.currentMonthAccumulatedUsageInMinutes);
    }

    @Override
    public final String toString() {
        // Shows the Java field names, not the serial names used on the wire.
        return "EventUsageData(previousMonthAccumulatedUsageInMinutes=" + this.previousMonthAccumulatedUsageInMinutes + ", currentMonthAccumulatedUsageInMinutes=" + this.currentMonthAccumulatedUsageInMinutes + ')';
    }
}
