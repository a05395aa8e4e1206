/*
 * Wraps one required pinCode string, the result type of the pin-code GET, with value equality, a
 * readable toString and a kotlinx.serialization serializer. $serializer.deserialize reads element
 * 0 into a local, marks bit 0 in seen1, closes the structure and passes both to the constructor,
 * which throws when the bit is absent. serialize writes pinCode back as element 0. The descriptor
 * is created in the static block and shared by both directions and by the missing-field report.
 */
package com.com.lorvotix.seltarix.networking.dynamic_language;

import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import app.core.Checks;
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

@Instrumented
@Serializable
public final class PinCodeData {
    @NotNull
    public static final Companion Companion = new Companion();
    @NotNull
    public final String pinCode;

    // Used by the generated serializer; seen1 holds one bit per field that was read.
    public PinCodeData(int seen1, String pinCode) {
        // With seen1 of 0, the mask test gives 0 rather than 1, and throwMissingFieldException
        // throws, so pinCode is never assigned from an unread value.
        if (1 != (seen1 & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 1, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.pinCode = pinCode;
    }

    @Override
    public final boolean equals(Object other) {
        // Two PinCodeData objects are equal when their pinCode values are equal under
        // Checks.areEqual.
        if (this == other) {
            return true;
        }
        if (!(other instanceof PinCodeData)) {
            return false;
        }
        PinCodeData data = (PinCodeData) other;
        if (!Checks.areEqual(pinCode, data.pinCode)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the string's own hash, which stays consistent with equals on the single field; a
        // pinCode of "1" hashes to 49.
        return pinCode.hashCode();
    }

    @Override
    public final String toString() {
        return "PinCodeData(pinCode=" + pinCode + ")";
    }

    @Instrumented
    public static final class $serializer implements GeneratedSerializer {
        @NotNull
        public static final $serializer INSTANCE;
        @NotNull
        private static final SerialDescriptor descriptor;
        private $serializer() {}

        @Override
        @NotNull
        public KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        @NotNull
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        @NotNull
        public KSerializer[] childSerializers() {
            // Holds one StringSerializer for element 0, matching the single descriptor element.
            KSerializer[] result = new KSerializer[]{(KSerializer)StringSerializer.INSTANCE};
            return result;
        }

        @Override
        @NotNull
        public PinCodeData deserialize(@NotNull Decoder decoder) {
            Checks.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(descriptor);
            String pinCode = null;
            int seen1 = 0;
            boolean flag = true;
            while (true) {
                int index;
                if (flag) {
                    // Reads indices until -1 ends the loop. Index 0 stores pinCode and sets bit 0,
                    // a second pinCode overwrites the first, and any other index throws
                    // UnknownFieldException.
                    index = composite.decodeElementIndex(descriptor);
                    switch(index) {
                        case -1:
                            flag = false;
                            break;
                        case 0:
                            pinCode = composite.decodeStringElement(descriptor, 0);
                            seen1 |= 1;
                            break;
                        default:
                            throw new UnknownFieldException(index);
                    }
                    continue;
                }

                // endStructure runs before the constructor, so the decoder is finished even if the
                // constructor then throws for a missing pinCode.
                composite.endStructure(descriptor);
                return new PinCodeData(seen1, pinCode);
            }
        }

        public void serialize(@NotNull Encoder encoder, @NotNull PinCodeData value) {
            Checks.checkNotNullParameter(encoder, "encoder");
            Checks.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder composite = encoder.beginStructure(descriptor);
            // Writes the single element inside its own structure.
            composite.encodeStringElement(descriptor, 0, value.pinCode);
            composite.endStructure(descriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            // Casts the untyped value; an argument that is not a PinCodeData throws
            // ClassCastException.
            serialize(encoder, (PinCodeData) value);
        }

        static {
            // INSTANCE is assigned before the descriptor is built around it. The count 1 must
            // equal the single addElement call.
            $serializer instance = new $serializer();
            INSTANCE = instance;
            PluginGeneratedSerialDescriptor classDescriptor = new PluginGeneratedSerialDescriptor("com.com.lorvotix.seltarix.networking.dynamic_language.PinCodeData", (GeneratedSerializer)instance, 1);
            // The false flag marks pinCode as required, matching the mask of 1 in the constructor.
            classDescriptor.addElement("pinCode", false);
            descriptor = classDescriptor;
        }
    }

    @Instrumented
    public static final class Companion {
        @NotNull
        public final KSerializer serializer() {
            // Gives callers the single $serializer instance through Companion.
            return $serializer.INSTANCE;
        }
    }
}
