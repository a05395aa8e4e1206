/*
 * Holds a logo's image path and thumbnail path, both optional strings, and converts it to and from
 * any kotlinx.serialization format. The nested $serializer owns one static descriptor that names
 * the two elements at indexes 0 and 1 and marks both optional. deserialize reads the elements in
 * whatever order the decoder yields them, records each one it sees in a bitmask, and passes that
 * mask to the constructor, which keeps only the values it saw. serialize writes a path only when
 * it is non-null or the format asks for defaults, so a null path is usually dropped from the
 * output.
 */
package com.lorvotix.seltarix.authorization.rest;

import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.GeneratedSerializer;
import app.core.Checks;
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

/**
 * Equality, hashing and the text form all use both paths and treat null as an ordinary value, so
 * two instances whose paths are both null are equal.
 */
@Serializable
@Instrumented
public final class EntityLogoData {
    @NotNull
    public static final Companion Companion = new Companion();
    /**
     * Element 0, which is null when the input omitted it or carried an explicit null.
     */
    public final String imagePath;
    /**
     * Element 1, which follows the same null rules as imagePath.
     */
    public final String thumbnailPath;
    /**
     * One stateless serializer shared through INSTANCE; the descriptor built in its static block
     * fixes the element names and indexes that deserialize and serialize rely on.
     */
    @Instrumented
    public static final class $serializer implements GeneratedSerializer {
        @NotNull
        public static final $serializer INSTANCE = new $serializer();
        @NotNull
        private static final SerialDescriptor descriptor;
        public static final int $stable = 8;

        @Override
        @NotNull
        public final KSerializer[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // Holds one serializer per element in descriptor order; both entries accept null, to
            // match the nullable decode and encode calls below.
            return new KSerializer[]{Checks.nullable(stringSerializer), Checks.nullable(stringSerializer)};
        }

        @Override
        @NotNull
        public final EntityLogoData deserialize(@NotNull Decoder decoder) {
            Checks.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = descriptor;
            CompositeDecoder input = decoder.beginStructure(serialDescriptor);
            int reading = 1;
            // Bit 1 marks index 0 and bit 2 marks index 1, so a body that carries only
            // thumbnailPath ends the loop with seen = 2.
            int seen = 0;
            String imagePath = null;
            String thumbnailPath = null;
            while (reading != 0) {
                int index = input.decodeElementIndex(serialDescriptor);
                // -1 means the structure has no more elements; any index other than 0 or 1 raises
                // UnknownFieldException.
                if (index == -1) {
                    reading = 0;
                } else if (index == 0) {
                    // The current value is passed as the previous one, so a repeated key simply
                    // replaces the earlier string.
                    imagePath = input.decodeNullableSerializableElement(serialDescriptor, 0, StringSerializer.INSTANCE, imagePath);
                    seen |= 1;
                } else {
                    if (index != 1) {
                        throw new UnknownFieldException(index);
                    }
                    thumbnailPath = input.decodeNullableSerializableElement(serialDescriptor, 1, StringSerializer.INSTANCE, thumbnailPath);
                    seen |= 2;
                }
            }
            // The structure is closed only after the loop has finished, before the instance is
            // built from the collected values.
            input.endStructure(serialDescriptor);
            return new EntityLogoData(seen, imagePath, thumbnailPath);
        }

        @Override
        @NotNull
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public final void serialize(@NotNull Encoder encoder, @NotNull EntityLogoData entityLogoData) {
            Checks.checkNotNullParameter(encoder, "encoder");
            Checks.checkNotNullParameter(entityLogoData, "value");
            String thumbnailPath = entityLogoData.thumbnailPath;
            String imagePath = entityLogoData.imagePath;
            SerialDescriptor serialDescriptor = descriptor;
            CompositeEncoder output = encoder.beginStructure(serialDescriptor);
            // Null values are skipped unless the format asks for defaults.
            if (output.shouldEncodeElementDefault(serialDescriptor, 0) || imagePath != null) {
                output.encodeNullableSerializableElement(serialDescriptor, 0, StringSerializer.INSTANCE, imagePath);
            }
            if (output.shouldEncodeElementDefault(serialDescriptor, 1) || thumbnailPath != null) {
                output.encodeNullableSerializableElement(serialDescriptor, 1, StringSerializer.INSTANCE, thumbnailPath);
            }
            output.endStructure(serialDescriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object o) {
            serialize(encoder, (EntityLogoData) o);
        }

        @Override
        @NotNull
        public KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        private $serializer() {
        }

        static {
            PluginGeneratedSerialDescriptor builder = new PluginGeneratedSerialDescriptor("com.lorvotix.seltarix.authorization.rest.EntityLogoData", INSTANCE, 2);
            // true marks the element optional, which lets decoding succeed without it and lets
            // serialize skip it when it is null.
            builder.addElement("imagePath", true);
            builder.addElement("thumbnailPath", true);
            descriptor = builder;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EntityLogoData)) {
            return false;
        }
        EntityLogoData entityLogoData = (EntityLogoData) other;
        return Checks.areEqual(this.imagePath, entityLogoData.imagePath) && Checks.areEqual(this.thumbnailPath, entityLogoData.thumbnailPath);
    }

    @Override
    public final int hashCode() {
        String imagePath = this.imagePath;
        // A null path hashes as 0; with imagePath "a" (hash 97) and a null thumbnail the result is
        // 97 * 31 = 3007.
        int result = (imagePath == null ? 0 : imagePath.hashCode()) * 31;
        String thumbnailPath = this.thumbnailPath;
        return result + (thumbnailPath != null ? thumbnailPath.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "EntityLogoData(imagePath=" + this.imagePath + ", thumbnailPath=" + this.thumbnailPath + ')';
    }

    /**
     * Takes the presence mask from deserialize; a clear bit discards the value passed in, so a
     * caller must set bits 1 and 2 to keep both paths.
     */
    public EntityLogoData(int seen, String imagePath, String thumbnailPath) {
        // Fields missing from the input (bit not set in seen) default to null.
        if ((seen & 1) == 0) {
            this.imagePath = null;
        } else {
            this.imagePath = imagePath;
        }
        if ((seen & 2) == 0) {
            this.thumbnailPath = null;
        } else {
            this.thumbnailPath = thumbnailPath;
        }
    }

    /**
     * serializer() returns the same shared INSTANCE on every call.
     */
    @com.newrelic.agent.android.instrumentation.Instrumented
    public static final class Companion {
        @NotNull
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }
}
