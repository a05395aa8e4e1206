/*
 * Holds eight optional feature flags, each a nullable Boolean that defaults to false, with a
 * kotlinx serializer that reads and writes them as a structure of optional elements. Deserializing
 * collects whichever elements are present and marks each in a bit mask. It then passes the values
 * and the mask to the mask constructor, which puts false in every slot whose bit is clear.
 * Serializing skips any flag equal to false unless the encoder asks for defaults, so absent and
 * false read back the same. A flag that arrives as an explicit null keeps its bit and stays null
 * rather than becoming false.
 */
package com.lorvotix.seltarix.authorization.rest;

import kotlinx.serialization.internal.BooleanSerializer;
import app.core.Checks;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.Serializable;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

@Serializable
@Instrumented
public final class Toggles {

    @NotNull
    public static final Companion Companion = new Companion();

    /**
     * Can be null: an element present in the input with a null value sets its bit and is stored as
     * null, not replaced by false.
     */
    public final Boolean audienceAutoVolumeExtended;

    public final Boolean mobileSpeakersBlocked;

    public final Boolean mobileBackgroundMusicBlocked;

    public final Boolean tokBoxDataEncryption;

    public final Boolean transcriptAccess;

    public final Boolean audienceAccessToChatMobile;

    public final Boolean chatterlingo;

    public final Boolean consecutiveTranslation;

    /**
     * Every flag is false, the same state the mask constructor produces for seen = 0, so an empty
     * input equals a default-built object.
     */
    public Toggles() {
        this.audienceAutoVolumeExtended = Boolean.FALSE;
        this.mobileSpeakersBlocked = Boolean.FALSE;
        this.mobileBackgroundMusicBlocked = Boolean.FALSE;
        this.tokBoxDataEncryption = Boolean.FALSE;
        this.transcriptAccess = Boolean.FALSE;
        this.audienceAccessToChatMobile = Boolean.FALSE;
        this.chatterlingo = Boolean.FALSE;
        this.consecutiveTranslation = Boolean.FALSE;
    }

    // Fields whose bit is missing from the mask default to false.
    public Toggles(int seen, Boolean audienceAutoVolumeExtended, Boolean mobileSpeakersBlocked, Boolean mobileBackgroundMusicBlocked, Boolean tokBoxDataEncryption, Boolean transcriptAccess, Boolean audienceAccessToChatMobile, Boolean chatterlingo, Boolean consecutiveTranslation) {
        // Bits run from 1 for audienceAutoVolumeExtended up to 128 for consecutiveTranslation,
        // matching descriptor indices 0 to 7. For example, input with only transcriptAccess and
        // chatterlingo gives seen = 16 | 64 = 80; 80 & 16 and 80 & 64 are non-zero, so those two
        // values are kept while the other six become false.
        if ((seen & 1) == 0) {
            this.audienceAutoVolumeExtended = Boolean.FALSE;
        } else {
            this.audienceAutoVolumeExtended = audienceAutoVolumeExtended;
        }
        if ((seen & 2) == 0) {
            this.mobileSpeakersBlocked = Boolean.FALSE;
        } else {
            this.mobileSpeakersBlocked = mobileSpeakersBlocked;
        }
        if ((seen & 4) == 0) {
            this.mobileBackgroundMusicBlocked = Boolean.FALSE;
        } else {
            this.mobileBackgroundMusicBlocked = mobileBackgroundMusicBlocked;
        }
        if ((seen & 8) == 0) {
            this.tokBoxDataEncryption = Boolean.FALSE;
        } else {
            this.tokBoxDataEncryption = tokBoxDataEncryption;
        }
        if ((seen & 16) == 0) {
            this.transcriptAccess = Boolean.FALSE;
        } else {
            this.transcriptAccess = transcriptAccess;
        }
        if ((seen & 32) == 0) {
            this.audienceAccessToChatMobile = Boolean.FALSE;
        } else {
            this.audienceAccessToChatMobile = audienceAccessToChatMobile;
        }
        if ((seen & 64) == 0) {
            // The primitive false autoboxes to Boolean.FALSE, the same value the earlier branches
            // assign.
            this.chatterlingo = false;
        } else {
            this.chatterlingo = chatterlingo;
        }
        // The last flag uses bit 128, which is 1 << 7 for descriptor index 7.
        if ((seen & 128) == 0) {
            this.consecutiveTranslation = false;
        } else {
            this.consecutiveTranslation = consecutiveTranslation;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof Toggles)) {
            return false;
        } else {
            Toggles toggles = (Toggles) obj;
            // Checks the flags in declaration order and returns false at the first mismatch.
            if (!Checks.areEqual(this.audienceAutoVolumeExtended, toggles.audienceAutoVolumeExtended)) {
                return false;
            }
            if (!Checks.areEqual(this.mobileSpeakersBlocked, toggles.mobileSpeakersBlocked)) {
                return false;
            }
            if (!Checks.areEqual(this.mobileBackgroundMusicBlocked, toggles.mobileBackgroundMusicBlocked)) {
                return false;
            }
            if (!Checks.areEqual(this.tokBoxDataEncryption, toggles.tokBoxDataEncryption)) {
                return false;
            }
            if (!Checks.areEqual(this.transcriptAccess, toggles.transcriptAccess)) {
                return false;
            }
            if (!Checks.areEqual(this.audienceAccessToChatMobile, toggles.audienceAccessToChatMobile)) {
                return false;
            }
            if (!Checks.areEqual(this.chatterlingo, toggles.chatterlingo)) {
                return false;
            }
            return Checks.areEqual(this.consecutiveTranslation, toggles.consecutiveTranslation);
        }
    }

    @Override
    public final int hashCode() {
        Boolean audienceAutoVolumeExtended = this.audienceAutoVolumeExtended;
        int last = 0;
        // A 31-multiplier fold over the eight flags in declaration order, with null counted as 0.
        // Boolean.hashCode gives 1231 for true and 1237 for false, so an all-null object hashes to
        // 0 while an all-false one does not.
        int hashCode = (audienceAutoVolumeExtended == null ? 0 : audienceAutoVolumeExtended.hashCode()) * 31;
        Boolean mobileSpeakersBlocked = this.mobileSpeakersBlocked;
        int hashCode2 = (hashCode + (mobileSpeakersBlocked == null ? 0 : mobileSpeakersBlocked.hashCode())) * 31;
        Boolean mobileBackgroundMusicBlocked = this.mobileBackgroundMusicBlocked;
        int hashCode3 = (hashCode2 + (mobileBackgroundMusicBlocked == null ? 0 : mobileBackgroundMusicBlocked.hashCode())) * 31;
        Boolean tokBoxDataEncryption = this.tokBoxDataEncryption;
        int hashCode4 = (hashCode3 + (tokBoxDataEncryption == null ? 0 : tokBoxDataEncryption.hashCode())) * 31;
        Boolean transcriptAccess = this.transcriptAccess;
        int hashCode5 = (hashCode4 + (transcriptAccess == null ? 0 : transcriptAccess.hashCode())) * 31;
        Boolean audienceAccessToChatMobile = this.audienceAccessToChatMobile;
        int hashCode6 = (hashCode5 + (audienceAccessToChatMobile == null ? 0 : audienceAccessToChatMobile.hashCode())) * 31;
        Boolean chatterlingo = this.chatterlingo;
        int hashCode7 = (hashCode6 + (chatterlingo == null ? 0 : chatterlingo.hashCode())) * 31;
        Boolean consecutiveTranslation = this.consecutiveTranslation;
        // The last flag is added without a further multiply by 31, which closes the fold.
        if (consecutiveTranslation != null) {
            last = consecutiveTranslation.hashCode();
        }
        return hashCode7 + last;
    }

    @Override
    public final String toString() {
        // Prints each flag as true, false or null, so an explicit null shows apart from false.
        return "Toggles(audienceAutoVolumeExtended=" + this.audienceAutoVolumeExtended + ", mobileSpeakersBlocked=" + this.mobileSpeakersBlocked + ", mobileBackgroundMusicBlocked=" + this.mobileBackgroundMusicBlocked + ", tokBoxDataEncryption=" + this.tokBoxDataEncryption + ", transcriptAccess=" + this.transcriptAccess + ", audienceAccessToChatMobile=" + this.audienceAccessToChatMobile + ", chatterlingo=" + this.chatterlingo + ", consecutiveTranslation=" + this.consecutiveTranslation + ")";
    }

    @Instrumented
    public static final class Companion {
        @NotNull
        public final KSerializer serializer() {
            // Returns the one shared serializer, whose descriptor is built in its static
            // initializer.
            return $serializer.INSTANCE;
        }
    }
    @Instrumented
    public static final class $serializer implements GeneratedSerializer {
        @NotNull
        public static final $serializer INSTANCE = new $serializer();
        @NotNull
        private static final SerialDescriptor descriptor;
        public static final int $stable = 8;

        static {
            // Eight elements, all marked optional (true), so none is required on input and absent
            // ones fall back to the constructor defaults.
            PluginGeneratedSerialDescriptor classSerialDescriptor = new PluginGeneratedSerialDescriptor("com.lorvotix.seltarix.authorization.rest.Toggles", INSTANCE, 8);
            classSerialDescriptor.addElement("audienceAutoVolumeExtended", true);
            classSerialDescriptor.addElement("mobileSpeakersBlocked", true);
            // This serial name differs from the field mobileBackgroundMusicBlocked; input and
            // output use this key.
            classSerialDescriptor.addElement("disallowMobileBackgroundMusic", true);
            classSerialDescriptor.addElement("tokBoxDataEncryption", true);
            classSerialDescriptor.addElement("transcriptAccess", true);
            classSerialDescriptor.addElement("audienceAccessToChatMobile", true);
            classSerialDescriptor.addElement("chatterlingo", true);
            classSerialDescriptor.addElement("consecutiveTranslation", true);
            descriptor = classSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        @NotNull
        public final KSerializer[] childSerializers() {
            BooleanSerializer booleanSerializer = BooleanSerializer.INSTANCE;
            // Eight entries, one per descriptor index 0 to 7, in the same order as the elements.
            return new KSerializer[]{Checks.nullable(booleanSerializer), Checks.nullable(booleanSerializer), Checks.nullable(booleanSerializer), Checks.nullable(booleanSerializer), Checks.nullable(booleanSerializer), Checks.nullable(booleanSerializer), Checks.nullable(booleanSerializer), Checks.nullable(booleanSerializer)};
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
        @NotNull
        public final Toggles deserialize(@NotNull Decoder decoder) {
            Checks.checkParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = descriptor;
            // Opening the structure with this descriptor yields a decoder that reports elements by
            // the indices declared above.
            CompositeDecoder elementDecoder = decoder.beginStructure(serialDescriptor);
            // Each local starts as null and changes only when its element is decoded.
            Boolean audienceAutoVolumeExtended = null;
            Boolean mobileSpeakersBlocked = null;
            Boolean mobileBackgroundMusicBlocked = null;
            Boolean tokBoxDataEncryption = null;
            Boolean transcriptAccess = null;
            Boolean audienceAccessToChatMobile = null;
            Boolean chatterlingo = null;
            Boolean consecutiveTranslation = null;
            int seen = 0;
            boolean reading = true;
            while (reading) {
                // Elements may come in any order; -1 ends the loop, and indices outside 0 to 7
                // fail with UnknownFieldException.
                int index = elementDecoder.decodeElementIndex(serialDescriptor);
                switch (index) {
                    case -1:
                        reading = false;
                        break;
                    case 0:
                        // The current local is passed as the previous value, so if the same key
                        // appears twice the later decode receives the earlier result; the mask bit
                        // is set either way.
                        audienceAutoVolumeExtended = elementDecoder.decodeNullableSerializableElement(serialDescriptor, 0, BooleanSerializer.INSTANCE, audienceAutoVolumeExtended);
                        seen |= 1;
                        break;
                    case 1:
                        mobileSpeakersBlocked = elementDecoder.decodeNullableSerializableElement(serialDescriptor, 1, BooleanSerializer.INSTANCE, mobileSpeakersBlocked);
                        seen |= 2;
                        break;
                    case 2:
                        mobileBackgroundMusicBlocked = elementDecoder.decodeNullableSerializableElement(serialDescriptor, 2, BooleanSerializer.INSTANCE, mobileBackgroundMusicBlocked);
                        seen |= 4;
                        break;
                    case 3:
                        tokBoxDataEncryption = elementDecoder.decodeNullableSerializableElement(serialDescriptor, 3, BooleanSerializer.INSTANCE, tokBoxDataEncryption);
                        seen |= 8;
                        break;
                    case 4:
                        transcriptAccess = elementDecoder.decodeNullableSerializableElement(serialDescriptor, 4, BooleanSerializer.INSTANCE, transcriptAccess);
                        seen |= 16;
                        break;
                    case 5:
                        audienceAccessToChatMobile = elementDecoder.decodeNullableSerializableElement(serialDescriptor, 5, BooleanSerializer.INSTANCE, audienceAccessToChatMobile);
                        seen |= 32;
                        break;
                    case 6:
                        chatterlingo = elementDecoder.decodeNullableSerializableElement(serialDescriptor, 6, BooleanSerializer.INSTANCE, chatterlingo);
                        seen |= 64;
                        break;
                    case 7:
                        consecutiveTranslation = elementDecoder.decodeNullableSerializableElement(serialDescriptor, 7, BooleanSerializer.INSTANCE, consecutiveTranslation);
                        seen |= 128;
                        break;
                    default:
                        throw new UnknownFieldException(index);
                }
            }
            // Closes the structure before construction; the mask then decides which flags keep
            // their decoded values.
            elementDecoder.endStructure(serialDescriptor);
            return new Toggles(seen, audienceAutoVolumeExtended, mobileSpeakersBlocked, mobileBackgroundMusicBlocked, tokBoxDataEncryption, transcriptAccess, audienceAccessToChatMobile, chatterlingo, consecutiveTranslation);
        }

        public final void serialize(@NotNull Encoder encoder, @NotNull Toggles toggles) {
            // Both arguments are checked up front, before beginStructure opens anything.
            Checks.checkParameter(encoder, "encoder");
            Checks.checkParameter(toggles, "value");
            SerialDescriptor serialDescriptor = descriptor;
            CompositeEncoder elementEncoder = encoder.beginStructure(serialDescriptor);
            // Values equal to the default (false) are skipped unless defaults are to be written.
            if (elementEncoder.shouldEncodeElementDefault(serialDescriptor, 0) || !Checks.areEqual(toggles.audienceAutoVolumeExtended, Boolean.FALSE)) {
                // A null flag does not equal false, so it is written here as an explicit null and
                // reads back as null.
                elementEncoder.encodeNullableSerializableElement(serialDescriptor, 0, BooleanSerializer.INSTANCE, toggles.audienceAutoVolumeExtended);
            }
            // The same test repeats for indices 1 to 7; with defaults off, an all-false object
            // encodes as an empty structure.
            if (elementEncoder.shouldEncodeElementDefault(serialDescriptor, 1) || !Checks.areEqual(toggles.mobileSpeakersBlocked, Boolean.FALSE)) {
                elementEncoder.encodeNullableSerializableElement(serialDescriptor, 1, BooleanSerializer.INSTANCE, toggles.mobileSpeakersBlocked);
            }
            if (elementEncoder.shouldEncodeElementDefault(serialDescriptor, 2) || !Checks.areEqual(toggles.mobileBackgroundMusicBlocked, Boolean.FALSE)) {
                elementEncoder.encodeNullableSerializableElement(serialDescriptor, 2, BooleanSerializer.INSTANCE, toggles.mobileBackgroundMusicBlocked);
            }
            if (elementEncoder.shouldEncodeElementDefault(serialDescriptor, 3) || !Checks.areEqual(toggles.tokBoxDataEncryption, Boolean.FALSE)) {
                elementEncoder.encodeNullableSerializableElement(serialDescriptor, 3, BooleanSerializer.INSTANCE, toggles.tokBoxDataEncryption);
            }
            if (elementEncoder.shouldEncodeElementDefault(serialDescriptor, 4) || !Checks.areEqual(toggles.transcriptAccess, Boolean.FALSE)) {
                elementEncoder.encodeNullableSerializableElement(serialDescriptor, 4, BooleanSerializer.INSTANCE, toggles.transcriptAccess);
            }
            if (elementEncoder.shouldEncodeElementDefault(serialDescriptor, 5) || !Checks.areEqual(toggles.audienceAccessToChatMobile, Boolean.FALSE)) {
                elementEncoder.encodeNullableSerializableElement(serialDescriptor, 5, BooleanSerializer.INSTANCE, toggles.audienceAccessToChatMobile);
            }
            if (elementEncoder.shouldEncodeElementDefault(serialDescriptor, 6) || !Checks.areEqual(toggles.chatterlingo, Boolean.FALSE)) {
                elementEncoder.encodeNullableSerializableElement(serialDescriptor, 6, BooleanSerializer.INSTANCE, toggles.chatterlingo);
            }
            if (elementEncoder.shouldEncodeElementDefault(serialDescriptor, 7) || !Checks.areEqual(toggles.consecutiveTranslation, Boolean.FALSE)) {
                elementEncoder.encodeNullableSerializableElement(serialDescriptor, 7, BooleanSerializer.INSTANCE, toggles.consecutiveTranslation);
            }
            // Must follow the last element so the encoder can close the structure.
            elementEncoder.endStructure(serialDescriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            // Bridge for the untyped interface; a value that is not a Toggles fails the cast.
            serialize(encoder, (Toggles) value);
        }
    }
}
