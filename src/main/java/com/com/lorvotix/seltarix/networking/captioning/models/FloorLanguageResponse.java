/*
 * Holds one id string and carries its own kotlinx.serialization serializer. Decoding runs through
 * $serializer.deserialize, which records each element it reads as a bit in seen1 and passes that
 * mask to the constructor, where a missing id raises an error. Encoding writes the id as element
 * 0. The descriptor built in the $serializer static block names the element and is shared by both
 * directions and by the missing-field report.
 */
package com.com.lorvotix.seltarix.networking.captioning.models;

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
public final class FloorLanguageResponse {
    /**
     * Companion.serializer() hands callers the single $serializer instance without them naming the
     * nested class.
     */
    @NotNull
    public static final Companion Companion = new Companion();
    public final String id;

    // Used by the generated serializer; seen1 holds one bit per field that was read.
    public FloorLanguageResponse(int seen1, String id) {
        // Bit 0 stands for id. A mask of 0 means the input had no id, and
        // throwMissingFieldException throws, so the assignment below is not reached.
        if (1 != (seen1 & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 1, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.id = id;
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
            KSerializer[] result = new KSerializer[]{(KSerializer)StringSerializer.INSTANCE};
            return result;
        }

        @Override
        @NotNull
        public FloorLanguageResponse deserialize(@NotNull Decoder decoder) {
            Checks.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(descriptor);
            String id = null;
            int seen1 = 0;
            boolean flag = true;
            // Loops until decodeElementIndex returns -1, which ends the structure. Index 0 reads
            // id, and a repeated id overwrites the earlier value. Any other index throws
            // UnknownFieldException.
            while (true) {
                int index;
                if (flag) {
                    index = composite.decodeElementIndex(descriptor);
                    switch(index) {
                        case -1:
                            flag = false;
                            break;
                        case 0:
                            id = composite.decodeStringElement(descriptor, 0);
                            seen1 |= 1;
                            break;
                        default:
                            throw new UnknownFieldException(index);
                    }
                    continue;
                }

                // endStructure closes the structure before the object is built; only then does the
                // constructor check seen1.
                composite.endStructure(descriptor);
                return new FloorLanguageResponse(seen1, id);
            }
        }

        public void serialize(@NotNull Encoder encoder, @NotNull FloorLanguageResponse value) {
            Checks.checkNotNullParameter(encoder, "encoder");
            Checks.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder composite = encoder.beginStructure(descriptor);
            composite.encodeStringElement(descriptor, 0, value.id);
            composite.endStructure(descriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            serialize(encoder, (FloorLanguageResponse) value);
        }

        static {
            // INSTANCE is set before the descriptor is created because the descriptor takes this
            // instance. The element count 1 must match the single addElement call and the index 0
            // used in deserialize and serialize.
            $serializer instance = new $serializer();
            INSTANCE = instance;
            PluginGeneratedSerialDescriptor classDescriptor = new PluginGeneratedSerialDescriptor("com.com.lorvotix.seltarix.networking.captioning.models.FloorLanguageResponse", (GeneratedSerializer)instance, 1);
            // The false flag marks id as required, matching the seen1 check in the constructor.
            classDescriptor.addElement("id", false);
            descriptor = classDescriptor;
        }
    }

    @Instrumented
    public static final class Companion {
        @NotNull
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }
}
