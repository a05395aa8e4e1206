/*
 * Holds three boolean settings and converts them to and from a serialized structure through the
 * nested $serializer, which Companion.serializer() exposes as one shared instance. Decoding fills
 * local values and a bit mask of the elements actually read, then passes both to the mask-taking
 * constructor. That constructor substitutes a default for each element that was left out: true for
 * allowAudienceVideo and false for the other two. Encoding writes an element only when it differs
 * from that default or the encoder asks for defaults, so decoding the encoded form gives back an
 * equal object. Instances are immutable, and equals, hashCode and toString use all three fields.
 */
package com.lorvotix.seltarix.core.model;

import common.BooleanSerializer;
import common.CompositeDecoder;
import common.CompositeEncoder;
import common.DefaultConstructorMarker;
import common.GeneratedSerializer;
import common.GeneratedSerializerDefaults;
import kotlin.jvm.internal.Intrinsics;
import common.PluginGeneratedSerialDescriptor;
import common.SerializationConstructorMarker;
import common.Serializable;
import common.UnknownFieldException;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Serializable
public final class MobileData {
    @NotNull
    public static final Companion Companion = new Companion(null);
    public final boolean allowAudienceVideo;
    public final boolean audienceAccessToAutoVolume;
    public final boolean floorToLanguageOnInterpreterSilence;

    // Used by the generated serializer; each bit of seenMask marks a field that was read.
    public MobileData(int seenMask, boolean allowAudienceVideo, boolean audienceAccessToAutoVolume, boolean floorToLanguageOnInterpreterSilence, @Nullable SerializationConstructorMarker serializationConstructorMarker) {
        // Bit 1 is element 0. An absent allow_audience_video becomes true, not false, so a payload
        // that omits it enables audience video; the boolean argument is ignored in that case.
        if ((seenMask & 1) == 0) {
            this.allowAudienceVideo = true;
        } else {
            this.allowAudienceVideo = allowAudienceVideo;
        }
        // Bits 2 and 4 cover elements 1 and 2, whose defaults are false. Example: seenMask 2 with
        // audienceAccessToAutoVolume true yields (true, true, false).
        if ((seenMask & 2) == 0) {
            this.audienceAccessToAutoVolume = false;
        } else {
            this.audienceAccessToAutoVolume = audienceAccessToAutoVolume;
        }
        if ((seenMask & 4) == 0) {
            this.floorToLanguageOnInterpreterSilence = false;
        } else {
            this.floorToLanguageOnInterpreterSilence = floorToLanguageOnInterpreterSilence;
        }
    }

    /**
     * Stateless serializer reached through INSTANCE. The descriptor's element order 0, 1, 2 must
     * match the indices used in deserialize and serialize and the bit positions checked in the
     * mask constructor.
     */
    public static final class $serializer implements GeneratedSerializer<MobileData> {
        @NotNull
        public static final $serializer INSTANCE = new $serializer();
        @NotNull
        public static final SerialDescriptor descriptor;

        private $serializer() {
        }

        @Override
        @NotNull
        public KSerializer<?>[] childSerializers() {
            // One boolean serializer per element, in descriptor index order.
            return new KSerializer[]{BooleanSerializer.INSTANCE, BooleanSerializer.INSTANCE, BooleanSerializer.INSTANCE};
        }

        @Override
        @NotNull
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializerDefaults.typeParametersSerializers(this);
        }

        @Override
        @NotNull
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        static {
            // The serial names are snake_case, so encoded keys differ from the Java field names.
            // The true flag marks every element optional, which lets decoding succeed when any of
            // them is missing.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.lorvotix.seltarix.core.model.MobileData", INSTANCE, 3);
            pluginGeneratedSerialDescriptor.addElement("allow_audience_video", true);
            pluginGeneratedSerialDescriptor.addElement("audience_access_to_auto_volume", true);
            pluginGeneratedSerialDescriptor.addElement("floor_to_language_on_interpreter_silence", true);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        @Override
        @NotNull
        public MobileData deserialize(@NotNull Decoder decoder) {
            boolean allowAudienceVideo;
            boolean audienceAccessToAutoVolume;
            boolean floorToLanguageOnInterpreterSilence;
            int seenMask;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder beginStructure = decoder.beginStructure(serialDescriptor);
            // When the decoder supplies elements in fixed order, all three are read directly and
            // the mask is 7 (binary 111), so no defaults are applied.
            if (beginStructure.decodeSequentially()) {
                allowAudienceVideo = beginStructure.decodeBooleanElement(serialDescriptor, 0);
                audienceAccessToAutoVolume = beginStructure.decodeBooleanElement(serialDescriptor, 1);
                floorToLanguageOnInterpreterSilence = beginStructure.decodeBooleanElement(serialDescriptor, 2);
                seenMask = 7;
            } else {
                // These starting values are placeholders only. Any element that is not read leaves
                // its mask bit clear, and the constructor then replaces it with the declared
                // default.
                allowAudienceVideo = false;
                audienceAccessToAutoVolume = false;
                floorToLanguageOnInterpreterSilence = false;
                seenMask = 0;
                boolean reading = true;
                while (reading) {
                    // Elements may arrive in any order. A value of -1 ends the loop, and a
                    // repeated element simply overwrites the earlier value.
                    int decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor);
                    if (decodeElementIndex == -1) {
                        reading = false;
                    } else if (decodeElementIndex == 0) {
                        allowAudienceVideo = beginStructure.decodeBooleanElement(serialDescriptor, 0);
                        seenMask |= 1;
                    } else if (decodeElementIndex == 1) {
                        audienceAccessToAutoVolume = beginStructure.decodeBooleanElement(serialDescriptor, 1);
                        seenMask |= 2;
                    } else if (decodeElementIndex == 2) {
                        floorToLanguageOnInterpreterSilence = beginStructure.decodeBooleanElement(serialDescriptor, 2);
                        seenMask |= 4;
                    } else {
                        // An index outside 0..2 aborts decoding rather than being skipped.
                        throw new UnknownFieldException(decodeElementIndex);
                    }
                }
            }
            // endStructure comes after the last element is read and before the object is built, so
            // the decoder can finish the enclosing structure.
            beginStructure.endStructure(serialDescriptor);
            return new MobileData(seenMask, allowAudienceVideo, audienceAccessToAutoVolume, floorToLanguageOnInterpreterSilence, (SerializationConstructorMarker) null);
        }

        @Override
        public void serialize(@NotNull Encoder encoder, @NotNull MobileData mobileData) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(mobileData, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeEncoder beginStructure = encoder.beginStructure(serialDescriptor);
            // allowAudienceVideo defaults to true, so the test is inverted: the value is written
            // when false, and when true only if the encoder wants defaults. For (true, false,
            // false) with defaults off, nothing at all is written.
            if (!mobileData.getAllowAudienceVideo() || beginStructure.shouldEncodeElementDefault(serialDescriptor, 0)) {
                beginStructure.encodeBooleanElement(serialDescriptor, 0, mobileData.getAllowAudienceVideo());
            }
            // The other two default to false, so they are written when true or when defaults are
            // requested.
            if (mobileData.getAudienceAccessToAutoVolume() || beginStructure.shouldEncodeElementDefault(serialDescriptor, 1)) {
                beginStructure.encodeBooleanElement(serialDescriptor, 1, mobileData.getAudienceAccessToAutoVolume());
            }
            if (mobileData.getFloorToLanguageOnInterpreterSilence() || beginStructure.shouldEncodeElementDefault(serialDescriptor, 2)) {
                beginStructure.encodeBooleanElement(serialDescriptor, 2, mobileData.getFloorToLanguageOnInterpreterSilence());
            }
            beginStructure.endStructure(serialDescriptor);
        }
    }

    /**
     * Holds the static access point for the serializer.
     */
    public static final class Companion {
        public Companion() {
        }

        /**
         * The marker argument is not used; this simply delegates to the no-argument constructor.
         */
        public Companion(@NotNull DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final KSerializer<MobileData> serializer() {
            return $serializer.INSTANCE;
        }
    }

    /**
     * Direct constructor with no defaults applied; every argument is stored as given.
     */
    public MobileData(boolean allowAudienceVideo, boolean audienceAccessToAutoVolume, boolean floorToLanguageOnInterpreterSilence) {
        this.allowAudienceVideo = allowAudienceVideo;
        this.audienceAccessToAutoVolume = audienceAccessToAutoVolume;
        this.floorToLanguageOnInterpreterSilence = floorToLanguageOnInterpreterSilence;
    }

    public final boolean getAllowAudienceVideo() {
        return this.allowAudienceVideo;
    }

    public final boolean getAudienceAccessToAutoVolume() {
        return this.audienceAccessToAutoVolume;
    }

    public final boolean getFloorToLanguageOnInterpreterSilence() {
        return this.floorToLanguageOnInterpreterSilence;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MobileData)) {
            return false;
        }
        MobileData mobileData = (MobileData) obj;
        return this.allowAudienceVideo == mobileData.allowAudienceVideo && this.audienceAccessToAutoVolume == mobileData.audienceAccessToAutoVolume && this.floorToLanguageOnInterpreterSilence == mobileData.floorToLanguageOnInterpreterSilence;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier fold with each flag counted as 1 or 0. For (true, false, true):
        // 1*31 = 31, (31+0)*31 = 961, 961+1 = 962. Equal objects give equal hashes because equals
        // compares the same three flags.
        int result = (this.allowAudienceVideo ? 1 : 0) * 31;
        result = (result + (this.audienceAccessToAutoVolume ? 1 : 0)) * 31;
        return result + (this.floorToLanguageOnInterpreterSilence ? 1 : 0);
    }

    @Override
    @NotNull
    public String toString() {
        return "MobileData(allowAudienceVideo=" + this.allowAudienceVideo + ", audienceAccessToAutoVolume=" + this.audienceAccessToAutoVolume + ", floorToLanguageOnInterpreterSilence=" + this.floorToLanguageOnInterpreterSilence + ')';
    }
}
