/*
 * Holds a banner image record of three values and converts it to and from a kotlinx.serialization
 * structure. The nested $serializer singleton reads elements in whatever order the format yields
 * them and records each one in a bit mask. It then hands the values and the mask to the
 * mask-taking constructor, which rejects input lacking either of the first two elements and puts
 * false into the third when it was absent. Serialization writes elements by descriptor index and
 * leaves out the third when it equals false, unless the format asks for defaults.
 * Companion.serializer exposes the same singleton.
 */
package com.lorvotix.seltarix.authorization.rest;

import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.StringSerializer;
import app.core.Checks;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import app.core.StringUtils;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

@Serializable
@Instrumented
public final class BannerImageData {

    @NotNull
    public static final Companion Companion = new Companion();
    /**
     * id and imagePath are required in the serial form but can still hold null, because both are
     * read and written through the nullable string path.
     */
    public final String id;
    public final String imagePath;
    public final Boolean isPortraitOrientation;

    // Bits of seen mark which elements were decoded; id and imagePath are required.
    public BannerImageData(int seen, String id, String imagePath, Boolean isPortraitOrientation) {
        // With id decoded but not imagePath, seen is 1 and 1 & 3 = 1, so the missing-field error
        // is raised against the descriptor. With both decoded, seen & 3 = 3 and construction
        // continues; bit 4 does not affect this test.
        if (3 != (seen & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 3, $serializer.INSTANCE.getDescriptor());
            // The helper call above raises the error; throw null only closes this path for Java so
            // the final fields below are reached just once.
            throw null;
        }
        this.id = id;
        this.imagePath = imagePath;
        // Bit 4 is clear when the payload had no isPortraitOrientation element, so the field
        // becomes false rather than null. An explicit null in the payload sets the bit and is kept
        // as null.
        if ((seen & 4) == 0) {
            this.isPortraitOrientation = false;
        } else {
            this.isPortraitOrientation = isPortraitOrientation;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BannerImageData)) {
            return false;
        }
        BannerImageData bannerImageData = (BannerImageData) other;
        // Fields are compared in declaration order and the method returns at the first mismatch;
        // the instanceof test above already rejects null and other classes.
        if (!Checks.areEqual(this.id, bannerImageData.id)) {
            return false;
        }
        if (!Checks.areEqual(this.imagePath, bannerImageData.imagePath)) {
            return false;
        }
        if (!Checks.areEqual(this.isPortraitOrientation, bannerImageData.isPortraitOrientation)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String id = this.id;
        // Each field contributes its hash, or 0 for null, with a multiplier of 31. For hashes a, b
        // and c the result is (a * 31 + b) * 31 + c, and int overflow wraps silently.
        int result = (id == null ? 0 : id.hashCode()) * 31;
        String imagePath = this.imagePath;
        result = (result + (imagePath == null ? 0 : imagePath.hashCode())) * 31;
        Boolean isPortraitOrientation = this.isPortraitOrientation;
        return result + (isPortraitOrientation != null ? isPortraitOrientation.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Produces text of the form BannerImageData(id=..., imagePath=...,
        // isPortraitOrientation=...). The Boolean and the closing parenthesis are appended onto
        // the builder returned by concatToBuilder.
        return StringUtils.concatToBuilder("BannerImageData(id=", this.id, ", imagePath=", this.imagePath,
                ", isPortraitOrientation=").append(this.isPortraitOrientation).append(")").toString();
    }
    @Instrumented
    public static final class $serializer implements GeneratedSerializer {
        @NotNull
        public static final $serializer INSTANCE;
        @NotNull
        private static final SerialDescriptor descriptor;
        public static final int $stable;

        static {
            $serializer $serializerVar = new $serializer();
            INSTANCE = $serializerVar;
            // The element count of 3 and the order of the addElement calls fix the indices 0, 1
            // and 2 used by deserialize, serialize and childSerializers. The boolean argument
            // marks an element as optional, so only isPortraitOrientation may be absent from
            // input.
            PluginGeneratedSerialDescriptor classDescriptor = new PluginGeneratedSerialDescriptor("com.lorvotix.seltarix.authorization.rest.BannerImageData", $serializerVar, 3);
            classDescriptor.addElement("id", false);
            classDescriptor.addElement("imagePath", false);
            classDescriptor.addElement("isPortraitOrientation", true);
            descriptor = classDescriptor;
            $stable = 8;
        }

        private $serializer() {
        }

        @Override
        @NotNull
        public final BannerImageData deserialize(@NotNull Decoder decoder) {
            Checks.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = descriptor;
            CompositeDecoder structuredDecoder = decoder.beginStructure(serialDescriptor);
            int reading = 1;
            int mask = 0;
            String id = null;
            String imagePath = null;
            Boolean isPortraitOrientation = null;
            while (reading != 0) {
                // decodeElementIndex yields -1 once the structure has no more elements, which
                // clears reading and ends the loop.
                int index = structuredDecoder.decodeElementIndex(serialDescriptor);
                if (index != -1) {
                    if (index == 0) {
                        // The value decoded so far is passed back in, so a repeated id element is
                        // decoded again and its result replaces the earlier one. The bit is set
                        // even when the decoded value is null.
                        id = structuredDecoder.decodeNullableSerializableElement(
                                serialDescriptor, 0, StringSerializer.INSTANCE, id);
                        mask |= 1;
                    } else if (index == 1) {
                        imagePath = structuredDecoder.decodeNullableSerializableElement(
                                serialDescriptor, 1, StringSerializer.INSTANCE, imagePath);
                        mask |= 2;
                    } else if (index == 2) {
                        isPortraitOrientation = structuredDecoder.decodeNullableSerializableElement(
                                serialDescriptor, 2, BooleanSerializer.INSTANCE, isPortraitOrientation);
                        mask |= 4;
                    } else {
                        // An index outside 0..2 is not declared by this descriptor, so decoding
                        // stops with UnknownFieldException.
                        throw new UnknownFieldException(index);
                    }
                } else {
                    reading = 0;
                }
            }
            structuredDecoder.endStructure(serialDescriptor);
            // endStructure runs before construction, so a missing required element is reported
            // only after the whole structure has been read.
            return new BannerImageData(mask, id, imagePath, isPortraitOrientation);
        }

        public final void serialize(@NotNull Encoder encoder, @NotNull BannerImageData bannerImageData) {
            Checks.checkNotNullParameter(encoder, "encoder");
            Checks.checkNotNullParameter(bannerImageData, "value");
            SerialDescriptor serialDescriptor = descriptor;
            CompositeEncoder composite = encoder.beginStructure(serialDescriptor);
            StringSerializer stringCodec = StringSerializer.INSTANCE;
            String id = bannerImageData.id;
            Boolean isPortraitOrientation = bannerImageData.isPortraitOrientation;
            composite.encodeNullableSerializableElement(serialDescriptor, 0, stringCodec, id);
            composite.encodeNullableSerializableElement(serialDescriptor, 1, stringCodec, bannerImageData.imagePath);
            // A null isPortraitOrientation is not equal to false and is therefore written. A false
            // value is skipped and comes back as false on decode through the missing-bit default.
            if (composite.shouldEncodeElementDefault(serialDescriptor, 2)
                    || !Checks.areEqual(isPortraitOrientation, Boolean.FALSE)) {
                composite.encodeNullableSerializableElement(
                        serialDescriptor, 2, BooleanSerializer.INSTANCE, isPortraitOrientation);
            }
            composite.endStructure(serialDescriptor);
        }

        @Override
        @NotNull
        public final KSerializer[] childSerializers() {
            StringSerializer stringCodec = StringSerializer.INSTANCE;
            // Entries line up with descriptor indices, and all three are wrapped as nullable to
            // match the nullable decode and encode calls.
            return new KSerializer[]{Checks.nullable(stringCodec), Checks.nullable(stringCodec), Checks.nullable(BooleanSerializer.INSTANCE)};
        }

        @Override
        @NotNull
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        @NotNull
        public KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public void serialize(Encoder encoder, Object obj) {
            // Untyped entry point of the serializer interface; it casts and delegates, so an
            // argument of any other type raises ClassCastException.
            serialize(encoder, (BannerImageData) obj);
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
