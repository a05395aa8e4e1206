/*
 * Holds eight banner settings and converts them to and from any kotlinx.serialization format: an
 * image id, image data and website link for a main banner, plus ids and image data for portrait
 * and landscape captions banners and one captions link. The nested $serializer owns a descriptor
 * that lists the eight elements in a fixed index order. deserialize reads elements in whatever
 * order the decoder yields them, records each one in a bit mask and passes the mask to the
 * constructor, which rejects the object unless every bit is set. serialize writes all eight
 * elements back in index order. Companion.serializer hands out the shared serializer, and equals,
 * hashCode and toString each cover all eight fields in declaration order.
 */
package com.lorvotix.seltarix.authorization.rest;

import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.GeneratedSerializer;
import app.core.Checks;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import app.core.StringUtils;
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
import org.jetbrains.annotations.Nullable;

@Serializable
@Instrumented
public final class MobileBanners {

    @NotNull
    public static final Companion Companion = new Companion();
    /**
     * Every String and BannerImageData field here may hold null, because each element is decoded
     * and encoded through a nullable call. An explicit null in the input is therefore accepted and
     * stored, while a key that is absent altogether fails the mask check.
     */
    public final String uploadedMainBannerImageId;
    @Nullable
    public final BannerImageData mainBannerImageData;
    public final String mainBannerWebsiteLink;
    public final String uploadedCaptionsBannerImagePortraitId;
    @Nullable
    public final BannerImageData captionsBannerImagePortraitData;
    public final String uploadedCaptionsBannerImageLandscapeId;
    @Nullable
    public final BannerImageData captionsBannerImageLandscapeData;
    public final String captionsBannerWebsiteLink;

    // Used by the generated serializer; all eight fields must have been read.
    public MobileBanners(int seenFields, String uploadedMainBannerImageId, BannerImageData mainBannerImageData,
            String mainBannerWebsiteLink, String uploadedCaptionsBannerImagePortraitId,
            BannerImageData captionsBannerImagePortraitData, String uploadedCaptionsBannerImageLandscapeId,
            BannerImageData captionsBannerImageLandscapeData, String captionsBannerWebsiteLink) {
        // Bit i of seenFields is set when element i was decoded, so 255 (0xff) means elements 0 to
        // 7 were all present. For example, input that lacks only captionsBannerWebsiteLink leaves
        // bit 7 clear, gives 0x7f and fails here. Only the low eight bits are tested.
        if (255 != (seenFields & 0xff)) {
            // throwMissingFieldException compares the mask with the required 255 and throws a
            // MissingFieldException that names the absent elements from the descriptor. The
            // assignments below therefore run only for complete input.
            PluginExceptionsKt.throwMissingFieldException(seenFields, 255, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.uploadedMainBannerImageId = uploadedMainBannerImageId;
        this.mainBannerImageData = mainBannerImageData;
        this.mainBannerWebsiteLink = mainBannerWebsiteLink;
        this.uploadedCaptionsBannerImagePortraitId = uploadedCaptionsBannerImagePortraitId;
        this.captionsBannerImagePortraitData = captionsBannerImagePortraitData;
        this.uploadedCaptionsBannerImageLandscapeId = uploadedCaptionsBannerImageLandscapeId;
        this.captionsBannerImageLandscapeData = captionsBannerImageLandscapeData;
        this.captionsBannerWebsiteLink = captionsBannerWebsiteLink;
    }

    @Instrumented
    public static final class Companion {
        @NotNull
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MobileBanners)) {
            return false;
        }
        MobileBanners banners = (MobileBanners) other;
        // Fields are compared one at a time in declaration order, and the first field that differs
        // returns false. Two objects are equal only when all eight fields match, including fields
        // that are null on both sides.
        if (!Checks.areEqual(uploadedMainBannerImageId, banners.uploadedMainBannerImageId)) {
            return false;
        }
        if (!Checks.areEqual(mainBannerImageData, banners.mainBannerImageData)) {
            return false;
        }
        if (!Checks.areEqual(mainBannerWebsiteLink, banners.mainBannerWebsiteLink)) {
            return false;
        }
        if (!Checks.areEqual(uploadedCaptionsBannerImagePortraitId,
                banners.uploadedCaptionsBannerImagePortraitId)) {
            return false;
        }
        if (!Checks.areEqual(captionsBannerImagePortraitData, banners.captionsBannerImagePortraitData)) {
            return false;
        }
        if (!Checks.areEqual(uploadedCaptionsBannerImageLandscapeId,
                banners.uploadedCaptionsBannerImageLandscapeId)) {
            return false;
        }
        if (!Checks.areEqual(captionsBannerImageLandscapeData, banners.captionsBannerImageLandscapeData)) {
            return false;
        }
        if (!Checks.areEqual(captionsBannerWebsiteLink, banners.captionsBannerWebsiteLink)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A null field contributes 0. Each step multiplies the running value by 31 and adds the
        // next field's hash, so field order matters and int overflow simply wraps. For example,
        // with all eight fields null the result stays 0.
        int result = uploadedMainBannerImageId == null ? 0 : uploadedMainBannerImageId.hashCode();
        result = result * 31 + (mainBannerImageData == null ? 0 : mainBannerImageData.hashCode());
        result = result * 31 + (mainBannerWebsiteLink == null ? 0 : mainBannerWebsiteLink.hashCode());
        result = result * 31 + (uploadedCaptionsBannerImagePortraitId == null ? 0
                : uploadedCaptionsBannerImagePortraitId.hashCode());
        result = result * 31 + (captionsBannerImagePortraitData == null ? 0
                : captionsBannerImagePortraitData.hashCode());
        result = result * 31 + (uploadedCaptionsBannerImageLandscapeId == null ? 0
                : uploadedCaptionsBannerImageLandscapeId.hashCode());
        result = result * 31 + (captionsBannerImageLandscapeData == null ? 0
                : captionsBannerImageLandscapeData.hashCode());
        // The last field is added after the final multiply, which keeps the same field order that
        // equals uses.
        return result * 31 + (captionsBannerWebsiteLink == null ? 0 : captionsBannerWebsiteLink.hashCode());
    }

    @Override
    @NotNull
    public final String toString() {
        // Builds the text "MobileBanners(name=value, ...)" with all eight fields in declaration
        // order. StringBuilder.append prints a null field as null.
        StringBuilder builder = new StringBuilder("MobileBanners(uploadedMainBannerImageId=");
        builder.append(uploadedMainBannerImageId);
        builder.append(", mainBannerImageData=");
        builder.append(mainBannerImageData);
        builder.append(", mainBannerWebsiteLink=");
        // The pieces from the main website link through the label for the portrait data are passed
        // to StringUtils.appendAll with the same builder. The chain below then continues with the
        // portrait data value.
        StringUtils.appendAll(builder, mainBannerWebsiteLink, ", uploadedCaptionsBannerImagePortraitId=",
                uploadedCaptionsBannerImagePortraitId, ", captionsBannerImagePortraitData=");
        return builder.append(captionsBannerImagePortraitData).append(", uploadedCaptionsBannerImageLandscapeId=")
                .append(uploadedCaptionsBannerImageLandscapeId).append(", captionsBannerImageLandscapeData=")
                .append(captionsBannerImageLandscapeData).append(", captionsBannerWebsiteLink=")
                .append(captionsBannerWebsiteLink).append(")").toString();
    }

    @Instrumented
    public static final class $serializer implements GeneratedSerializer {

        /**
         * The private constructor means this is the only instance, and both Companion and the
         * constructor's mask check reach the descriptor through it.
         */
        @NotNull
        public static final $serializer INSTANCE = new $serializer();
        @NotNull
        private static final SerialDescriptor descriptor;
        public static final int $stable;

        static {
            // The descriptor carries the full class name as its serial name and is sized for 8
            // elements. INSTANCE is passed in as the serializer that supplies the element
            // serializers.
            PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor(
                    "com.lorvotix.seltarix.authorization.rest.MobileBanners", INSTANCE, 8);
            // A false flag marks the element as not optional, and all eight use it, which matches
            // the 255 mask the constructor requires.
            pluginDescriptor.addElement("uploadedMainBannerImageId", false);
            pluginDescriptor.addElement("mainBannerImageData", false);
            pluginDescriptor.addElement("mainBannerWebsiteLink", false);
            pluginDescriptor.addElement("uploadedCaptionsBannerImagePortraitId", false);
            pluginDescriptor.addElement("captionsBannerImagePortraitData", false);
            pluginDescriptor.addElement("uploadedCaptionsBannerImageLandscapeId", false);
            pluginDescriptor.addElement("captionsBannerImageLandscapeData", false);
            pluginDescriptor.addElement("captionsBannerWebsiteLink", false);
            descriptor = pluginDescriptor;
            $stable = 8;
        }

        private $serializer() {}

        @Override
        @NotNull
        public final KSerializer[] childSerializers() {
            // Returns one serializer per element in descriptor order: strings at indexes 0, 2, 3,
            // 5 and 7, and BannerImageData at 1, 4 and 6. Every slot goes through Checks.nullable,
            // in line with the nullable element calls in deserialize and serialize.
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            KSerializer first = Checks.nullable(stringSerializer);
            BannerImageData.$serializer imageSerializer = BannerImageData.$serializer.INSTANCE;
            return new KSerializer[]{first, Checks.nullable(imageSerializer),
                    Checks.nullable(stringSerializer), Checks.nullable(stringSerializer),
                    Checks.nullable(imageSerializer), Checks.nullable(stringSerializer),
                    Checks.nullable(imageSerializer), Checks.nullable(stringSerializer)};
        }

        @Override
        @NotNull
        public final MobileBanners deserialize(@NotNull Decoder decoder) {
            Checks.checkParameterNotNull(decoder, "decoder");
            // The loop asks the decoder for the next element index until it returns -1, which is
            // the CompositeDecoder value for "done". This lets the input list fields in any order.
            SerialDescriptor descriptor = $serializer.descriptor;
            CompositeDecoder input = decoder.beginStructure(descriptor);
            // seenFields gathers one bit per element. Every local starts as null, so an element
            // that arrives as an explicit null still sets its bit while its value stays null.
            int seenFields = 0;
            String uploadedMainBannerImageId = null;
            BannerImageData mainBannerImageData = null;
            String mainBannerWebsiteLink = null;
            String uploadedCaptionsBannerImagePortraitId = null;
            BannerImageData captionsBannerImagePortraitData = null;
            String uploadedCaptionsBannerImageLandscapeId = null;
            BannerImageData captionsBannerImageLandscapeData = null;
            String captionsBannerWebsiteLink = null;
            boolean reading = true;
            while (reading) {
                int index = input.decodeElementIndex(descriptor);
                switch (index) {
                    case -1:
                        reading = false;
                        continue;
                    case 0:
                        // The current local is passed in as the previous value. If the same index
                        // appears twice the element is decoded again, and its bit simply stays
                        // set.
                        uploadedMainBannerImageId = input.decodeNullableSerializableElement(descriptor, 0,
                                StringSerializer.INSTANCE, uploadedMainBannerImageId);
                        // For index i the bit is 1 << i, giving 1, 2, 4, 8, 0x10, 0x20, 0x40 and
                        // 0x80 across the eight cases. ORed together these make the 255 that the
                        // constructor checks.
                        seenFields |= 1;
                        continue;
                    case 1:
                        mainBannerImageData = input.decodeNullableSerializableElement(descriptor, 1,
                                BannerImageData.$serializer.INSTANCE, mainBannerImageData);
                        seenFields |= 2;
                        continue;
                    case 2:
                        mainBannerWebsiteLink = input.decodeNullableSerializableElement(descriptor, 2,
                                StringSerializer.INSTANCE, mainBannerWebsiteLink);
                        seenFields |= 4;
                        continue;
                    case 3:
                        uploadedCaptionsBannerImagePortraitId = input.decodeNullableSerializableElement(descriptor, 3,
                                StringSerializer.INSTANCE, uploadedCaptionsBannerImagePortraitId);
                        seenFields |= 8;
                        continue;
                    case 4:
                        captionsBannerImagePortraitData = input.decodeNullableSerializableElement(descriptor, 4,
                                BannerImageData.$serializer.INSTANCE, captionsBannerImagePortraitData);
                        seenFields |= 0x10;
                        continue;
                    case 5:
                        uploadedCaptionsBannerImageLandscapeId = input.decodeNullableSerializableElement(descriptor, 5,
                                StringSerializer.INSTANCE, uploadedCaptionsBannerImageLandscapeId);
                        seenFields |= 0x20;
                        continue;
                    case 6:
                        captionsBannerImageLandscapeData = input.decodeNullableSerializableElement(descriptor,
                                6, BannerImageData.$serializer.INSTANCE, captionsBannerImageLandscapeData);
                        seenFields |= 0x40;
                        continue;
                    case 7:
                        captionsBannerWebsiteLink = input.decodeNullableSerializableElement(descriptor, 7,
                                StringSerializer.INSTANCE, captionsBannerWebsiteLink);
                        seenFields |= 0x80;
                        continue;
                    default:
                        // Any index other than -1 or 0 to 7 raises UnknownFieldException carrying
                        // that index.
                        throw new UnknownFieldException(index);
                }
            }
            // The structure is closed only after the loop ends, and the mask is checked only
            // afterwards in the constructor. A missing element therefore fails after the whole
            // structure has been read.
            input.endStructure(descriptor);
            return new MobileBanners(seenFields, uploadedMainBannerImageId, mainBannerImageData,
                    mainBannerWebsiteLink, uploadedCaptionsBannerImagePortraitId, captionsBannerImagePortraitData,
                    uploadedCaptionsBannerImageLandscapeId, captionsBannerImageLandscapeData,
                    captionsBannerWebsiteLink);
        }

        @Override
        @NotNull
        public final SerialDescriptor getDescriptor() {
            // Returns the descriptor built once in the static block.
            return descriptor;
        }

        /**
         * Writes elements 0 to 7 in index order with the same serializer kinds that
         * childSerializers lists. There is no shouldEncodeElementDefault check here, so every
         * element is handed to the encoder, nulls included.
         */
        public final void serialize(@NotNull Encoder encoder, @NotNull MobileBanners value) {
            Checks.checkParameterNotNull(encoder, "encoder");
            Checks.checkParameterNotNull(value, "value");
            SerialDescriptor descriptor = $serializer.descriptor;
            CompositeEncoder output = encoder.beginStructure(descriptor);
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            output.encodeNullableSerializableElement(descriptor, 0, stringSerializer, value.uploadedMainBannerImageId);
            BannerImageData.$serializer imageSerializer = BannerImageData.$serializer.INSTANCE;
            output.encodeNullableSerializableElement(descriptor, 1, imageSerializer, value.mainBannerImageData);
            output.encodeNullableSerializableElement(descriptor, 2, stringSerializer, value.mainBannerWebsiteLink);
            output.encodeNullableSerializableElement(descriptor, 3, stringSerializer, value.uploadedCaptionsBannerImagePortraitId);
            output.encodeNullableSerializableElement(descriptor, 4, imageSerializer, value.captionsBannerImagePortraitData);
            output.encodeNullableSerializableElement(descriptor, 5, stringSerializer,
                    value.uploadedCaptionsBannerImageLandscapeId);
            output.encodeNullableSerializableElement(descriptor, 6, imageSerializer, value.captionsBannerImageLandscapeData);
            output.encodeNullableSerializableElement(descriptor, 7, stringSerializer, value.captionsBannerWebsiteLink);
            output.endStructure(descriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            // Bridge for the untyped interface method. A value of any other type fails the cast
            // with ClassCastException.
            serialize(encoder, (MobileBanners) value);
        }

        @Override
        @NotNull
        public KSerializer[] typeParametersSerializers() {
            // MobileBanners has no type parameters, so the shared empty array is returned.
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }
}
