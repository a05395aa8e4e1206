/*
 * Holds one event record with a numeric id, four nullable strings and three flags, and converts it
 * to and from any kotlinx.serialization format. The nested $serializer reads the nine elements
 * either in order or by index, records which ones appeared as bits in an int, and hands that mask
 * to the mask-checking constructor. That constructor throws MissingFieldException for any absent
 * required element and sets the three flags to false when they are absent. Companion.serializer()
 * exposes the single $serializer instance, and serialize writes the same nine elements back,
 * skipping false flags unless the encoder asks for defaults.
 */
package com.lorvotix.seltarix.core.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.MissingFieldException;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.NullableSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Serializable
public final class EntityEventHeroku {
    @NotNull
    public static final Companion Companion = new Companion(null);
    /**
     * Required: the constructor throws if element 0 was absent, so the 0L starting value in the
     * indexed decoding loop never reaches this field unless the input itself holds 0.
     */
    public final long id;
    /**
     * Required like the other strings, but a present element whose value is an explicit null still
     * sets its bit and is stored as null.
     */
    public final String name;
    public final String displayName;
    /**
     * Serialized under the element name "logo", not the field name, so input must use that key.
     */
    public final String logoUrl;
    /**
     * Optional in the descriptor and false when the element is absent; this flag and the next two
     * are the only elements that may be left out.
     */
    public final boolean allowSourceVideo;
    public final boolean mobileDisallow;
    public final boolean mobileAudienceDisallow;
    public final String mobileData;
    public final String mfa;

    /**
     * Constructor used by the generated serializer. Each bit of {@code seenFields} marks an element that
     * was present in the input; required elements throw when missing, optional flags default to false.
     */
    public EntityEventHeroku(int seenFields, long id, @Nullable String name, @Nullable String displayName,
            @Nullable String logoUrl, boolean allowSourceVideo, boolean mobileDisallow,
            boolean mobileAudienceDisallow, @Nullable String mobileData, @Nullable String mfa,
            @Nullable SerializationConstructorMarker serializationConstructorMarker) {
        // Bit 1 stands for element 0, and each following element doubles the bit, up to 0x100 for
        // element 8. Example: input missing only mobileDisallow gives 0x1FF minus 0x20 = 0x1DF
        // (479). That mask passes every required check and leaves mobileDisallow false.
        if ((seenFields & 1) == 0) {
            throw new MissingFieldException("id");
        }
        this.id = id;
        if ((seenFields & 2) == 0) {
            throw new MissingFieldException("name");
        }
        this.name = name;
        if ((seenFields & 4) == 0) {
            throw new MissingFieldException("displayName");
        }
        this.displayName = displayName;
        if ((seenFields & 8) == 0) {
            // The message uses the serial name "logo", not the field name logoUrl.
            throw new MissingFieldException("logo");
        }
        this.logoUrl = logoUrl;
        // An absent optional flag falls back to false, whatever boolean the caller passed in.
        if ((seenFields & 0x10) == 0) {
            this.allowSourceVideo = false;
        } else {
            this.allowSourceVideo = allowSourceVideo;
        }
        if ((seenFields & 0x20) == 0) {
            this.mobileDisallow = false;
        } else {
            this.mobileDisallow = mobileDisallow;
        }
        if ((seenFields & 0x40) == 0) {
            this.mobileAudienceDisallow = false;
        } else {
            this.mobileAudienceDisallow = mobileAudienceDisallow;
        }
        if ((seenFields & 0x80) == 0) {
            throw new MissingFieldException("mobileData");
        }
        this.mobileData = mobileData;
        if ((seenFields & 0x100) == 0) {
            throw new MissingFieldException("mfa");
        }
        this.mfa = mfa;
    }

    public final boolean getAllowSourceVideo() {
        return allowSourceVideo;
    }

    @Nullable
    public final String getDisplayName() {
        return displayName;
    }

    public final long getId() {
        return id;
    }

    @Nullable
    public final String getLogoUrl() {
        return logoUrl;
    }

    @Nullable
    public final String getMfa() {
        return mfa;
    }

    /**
     * Compares all nine fields. Strings go through Intrinsics.areEqual, so two nulls are equal and
     * a null never equals a non-null value.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EntityEventHeroku)) {
            return false;
        }
        EntityEventHeroku heroku = (EntityEventHeroku) other;
        if (id != heroku.id) {
            return false;
        }
        if (!Intrinsics.areEqual(name, heroku.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(displayName, heroku.displayName)) {
            return false;
        }
        if (!Intrinsics.areEqual(logoUrl, heroku.logoUrl)) {
            return false;
        }
        if (allowSourceVideo != heroku.allowSourceVideo) {
            return false;
        }
        if (mobileDisallow != heroku.mobileDisallow) {
            return false;
        }
        if (mobileAudienceDisallow != heroku.mobileAudienceDisallow) {
            return false;
        }
        if (!Intrinsics.areEqual(mobileData, heroku.mobileData)) {
            return false;
        }
        if (!Intrinsics.areEqual(mfa, heroku.mfa)) {
            return false;
        }
        return true;
    }

    public final boolean getMobileAudienceDisallow() {
        return mobileAudienceDisallow;
    }

    @Nullable
    public final String getMobileData() {
        return mobileData;
    }

    public final boolean getMobileDisallow() {
        return mobileDisallow;
    }

    @Override
    public int hashCode() {
        // Folds each field into a running total that is multiplied by 31, with null and false
        // counting as 0 and true as 1, so objects that are equal get equal hashes. Long.hashCode
        // folds the high 32 bits of id into the low ones. For id 0 with every other field null or
        // false, the result is 0.
        int result = Long.hashCode(id) * 31;
        result = (result + (name == null ? 0 : name.hashCode())) * 31;
        result = (result + (displayName == null ? 0 : displayName.hashCode())) * 31;
        result = (result + (logoUrl == null ? 0 : logoUrl.hashCode())) * 31;
        result = (result + (allowSourceVideo ? 1 : 0)) * 31;
        result = (result + (mobileDisallow ? 1 : 0)) * 31;
        result = (result + (mobileAudienceDisallow ? 1 : 0)) * 31;
        result = (result + (mobileData == null ? 0 : mobileData.hashCode())) * 31;
        return result + (mfa != null ? mfa.hashCode() : 0);
    }

    @Nullable
    public final String getName() {
        return name;
    }

    @Override
    @NotNull
    public String toString() {
        // Prints field names, not serial names, so it shows logoUrl where the serialized form says
        // logo.
        return "EntityEventHeroku(id=" + id + ", name=" + name + ", displayName=" + displayName + ", logoUrl="
                + logoUrl + ", allowSourceVideo=" + allowSourceVideo + ", mobileDisallow=" + mobileDisallow
                + ", mobileAudienceDisallow=" + mobileAudienceDisallow + ", mobileData=" + mobileData + ", mfa="
                + mfa + ")";
    }

    /**
     * serializer() hands back the one shared $serializer.INSTANCE, so the descriptor is built only
     * once.
     */
    public static final class Companion {
        public Companion() {}

        /**
         * Ignores its marker; the static Companion field above passes null here.
         */
        public Companion(@NotNull DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final KSerializer<EntityEventHeroku> serializer() {
            return $serializer.INSTANCE;
        }
    }

    /**
     * Holds no state apart from the static descriptor, so the single INSTANCE is shared by every
     * call.
     */
    public static final class $serializer implements GeneratedSerializer<EntityEventHeroku> {
        @NotNull
        public static final $serializer INSTANCE = new $serializer();
        @NotNull
        public static final SerialDescriptor descriptor;

        static {
            PluginGeneratedSerialDescriptor serialDescriptor =
                    new PluginGeneratedSerialDescriptor("com.lorvotix.seltarix.core.model.EntityEventHeroku",
                            INSTANCE, 9);
            // This order fixes the indices 0 to 8 used by childSerializers, both decoding paths,
            // serialize and the constructor's bit checks, so a reorder must change all of them
            // together. The second argument marks an element optional, and only the three flags
            // are.
            serialDescriptor.addElement("id", false);
            serialDescriptor.addElement("name", false);
            serialDescriptor.addElement("displayName", false);
            serialDescriptor.addElement("logo", false);
            serialDescriptor.addElement("allowSourceVideo", true);
            serialDescriptor.addElement("mobileDisallow", true);
            serialDescriptor.addElement("mobileAudienceDisallow", true);
            serialDescriptor.addElement("mobileData", false);
            serialDescriptor.addElement("mfa", false);
            descriptor = serialDescriptor;
        }

        private $serializer() {}

        @Override
        @NotNull
        public KSerializer<?>[] childSerializers() {
            // Slot i holds the serializer for element i. The strings are wrapped in
            // NullableSerializer because their fields accept null; the long and the booleans are
            // not wrapped.
            KSerializer[] serializers = new KSerializer[9];
            serializers[0] = LongSerializer.INSTANCE;
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            serializers[1] = new NullableSerializer<>(stringSerializer);
            serializers[2] = new NullableSerializer<>(stringSerializer);
            serializers[3] = new NullableSerializer<>(stringSerializer);
            BooleanSerializer booleanSerializer = BooleanSerializer.INSTANCE;
            serializers[4] = booleanSerializer;
            serializers[5] = booleanSerializer;
            serializers[6] = booleanSerializer;
            serializers[7] = new NullableSerializer<>(stringSerializer);
            serializers[8] = new NullableSerializer<>(stringSerializer);
            return serializers;
        }

        @Override
        @NotNull
        public EntityEventHeroku deserialize(@NotNull Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            long id;
            String name;
            String displayName;
            String logoUrl;
            boolean allowSourceVideo;
            boolean mobileDisallow;
            boolean mobileAudienceDisallow;
            String mobileData;
            String mfa;
            int seenFields;
            // When the format delivers every element in declaration order, each one is read
            // straight by index and the mask is set to 511 (0x1FF), all nine bits, so every
            // constructor check passes.
            if (input.decodeSequentially()) {
                id = input.decodeLongElement(descriptor, 0);
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                name = input.decodeNullableSerializableElement(descriptor, 1, stringSerializer, null);
                displayName = input.decodeNullableSerializableElement(descriptor, 2, stringSerializer, null);
                logoUrl = input.decodeNullableSerializableElement(descriptor, 3, stringSerializer, null);
                allowSourceVideo = input.decodeBooleanElement(descriptor, 4);
                mobileDisallow = input.decodeBooleanElement(descriptor, 5);
                mobileAudienceDisallow = input.decodeBooleanElement(descriptor, 6);
                mobileData = input.decodeNullableSerializableElement(descriptor, 7, stringSerializer, null);
                mfa = input.decodeNullableSerializableElement(descriptor, 8, stringSerializer, null);
                seenFields = 511;
            } else {
                // Starting values for the indexed path. Each one survives only if its element
                // never arrives, and the constructor then either throws or, for a flag, uses
                // false.
                mfa = null;
                mobileData = null;
                logoUrl = null;
                displayName = null;
                name = null;
                id = 0L;
                mobileAudienceDisallow = false;
                mobileDisallow = false;
                seenFields = 0;
                allowSourceVideo = false;
                boolean reading = true;
                while (reading) {
                    // -1 ends the object. Every other index decodes its element and ORs its bit
                    // into the mask, so a repeated index overwrites the earlier value and sets the
                    // same bit again. Any index outside 0 to 8 throws UnknownFieldException.
                    int index = input.decodeElementIndex(descriptor);
                    switch (index) {
                        case -1:
                            // no more elements
                            reading = false;
                            break;
                        case 0:
                            id = input.decodeLongElement(descriptor, 0);
                            seenFields |= 1;
                            break;
                        case 1:
                            name = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE,
                                    name);
                            seenFields |= 2;
                            break;
                        case 2:
                            displayName = input.decodeNullableSerializableElement(descriptor, 2,
                                    StringSerializer.INSTANCE, displayName);
                            seenFields |= 4;
                            break;
                        case 3:
                            logoUrl = input.decodeNullableSerializableElement(descriptor, 3, StringSerializer.INSTANCE,
                                    logoUrl);
                            seenFields |= 8;
                            break;
                        case 4:
                            allowSourceVideo = input.decodeBooleanElement(descriptor, 4);
                            seenFields |= 0x10;
                            break;
                        case 5:
                            mobileDisallow = input.decodeBooleanElement(descriptor, 5);
                            seenFields |= 0x20;
                            break;
                        case 6:
                            mobileAudienceDisallow = input.decodeBooleanElement(descriptor, 6);
                            seenFields |= 0x40;
                            break;
                        case 7:
                            mobileData = input.decodeNullableSerializableElement(descriptor, 7,
                                    StringSerializer.INSTANCE, mobileData);
                            seenFields |= 0x80;
                            break;
                        case 8:
                            mfa = input.decodeNullableSerializableElement(descriptor, 8, StringSerializer.INSTANCE,
                                    mfa);
                            seenFields |= 0x100;
                            break;
                        default:
                            throw new UnknownFieldException(index);
                    }
                }
            }
            // Comes after the last read so the format can close the object; the constructor call
            // then enforces the required elements.
            input.endStructure(descriptor);
            return new EntityEventHeroku(seenFields, id, name, displayName, logoUrl, allowSourceVideo, mobileDisallow,
                    mobileAudienceDisallow, mobileData, mfa, null);
        }

        @Override
        @NotNull
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(@NotNull Encoder encoder, @NotNull EntityEventHeroku value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            // Elements are written in descriptor order. The id and the five strings are always
            // passed to the encoder, including strings that are null.
            output.encodeLongElement(descriptor, 0, value.getId());
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            output.encodeNullableSerializableElement(descriptor, 1, stringSerializer, value.getName());
            output.encodeNullableSerializableElement(descriptor, 2, stringSerializer, value.getDisplayName());
            output.encodeNullableSerializableElement(descriptor, 3, stringSerializer, value.getLogoUrl());
            // optional flags are written only when set or when defaults must be encoded
            if (value.getAllowSourceVideo() || output.shouldEncodeElementDefault(descriptor, 4)) {
                output.encodeBooleanElement(descriptor, 4, value.getAllowSourceVideo());
            }
            if (value.getMobileDisallow() || output.shouldEncodeElementDefault(descriptor, 5)) {
                output.encodeBooleanElement(descriptor, 5, value.getMobileDisallow());
            }
            if (value.getMobileAudienceDisallow() || output.shouldEncodeElementDefault(descriptor, 6)) {
                output.encodeBooleanElement(descriptor, 6, value.getMobileAudienceDisallow());
            }
            output.encodeNullableSerializableElement(descriptor, 7, stringSerializer, value.getMobileData());
            output.encodeNullableSerializableElement(descriptor, 8, stringSerializer, value.getMfa());
            output.endStructure(descriptor);
        }

        @Override
        @NotNull
        public KSerializer<?>[] typeParametersSerializers() {
            // Delegates to the interface default; this class has no type parameters.
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }
    }
}
