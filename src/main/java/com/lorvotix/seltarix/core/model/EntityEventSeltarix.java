/*
 * Holds an event record with a required string id, nullable names, a logo, two nullable Boolean
 * flags and a nullable MFA enum, and converts it to and from kotlinx.serialization formats. The
 * $serializer reads the seven elements either in order or by index, gathers a bitmask of the ones
 * it saw and passes that mask to the mask-checking constructor. Because no element is optional,
 * the constructor throws MissingFieldException for any absent element. The logo is delegated to
 * EntityLogo's own serializer and the MFA value to an EnumSerializer over MFA.values(), and
 * serialize writes all seven elements back unconditionally.
 */
package com.lorvotix.seltarix.core.model;

import com.lorvotix.seltarix.core.model.enums.MFA;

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
import kotlinx.serialization.internal.EnumSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.NullableSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Serializable
public final class EntityEventSeltarix {
    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * Always read through decodeStringElement, never through the nullable path, and hashCode
     * dereferences it without a null guard.
     */
    public final String id;

    /**
     * Internal name
     */
    public final String internalName;

    /**
     * Display name (public)
     */
    public final String publicName;

    /**
     * Logo data
     */
    public final EntityLogo logo;

    /**
     * mobile disallow
     */
    public final Boolean mobileBlocked;

    /**
     * A Boolean object, so null, true and false are three distinct decoded values.
     */
    public final Boolean audienceAccessToAutoVolume;

    /**
     * MFA
     */
    public final MFA mfa;

    /**
     * Constructor used by the generated serializer. Each bit of {@code seenFields} marks an element that
     * was present in the input; every element is required.
     */
    public EntityEventSeltarix(int seenFields, @Nullable String id, @Nullable String internalName,
            @Nullable String publicName, @Nullable EntityLogo logo, @Nullable Boolean mobileBlocked,
            @Nullable Boolean audienceAccessToAutoVolume, @Nullable MFA mfa,
            @Nullable SerializationConstructorMarker serializationConstructorMarker) {
        // Bits 1 to 0x40 stand for elements 0 to 6, so a full mask is 127 (0x7F). Each missing bit
        // throws: an input that lacks mobileBlocked gives 0x6F and fails at the 0x10 check.
        if ((seenFields & 1) == 0) {
            throw new MissingFieldException("id");
        }
        this.id = id;
        if ((seenFields & 2) == 0) {
            // Messages carry serial names, which differ from several field names: name for
            // internalName, displayName for publicName, logoData for logo and mfaAllowedMethod for
            // mfa.
            throw new MissingFieldException("name");
        }
        this.internalName = internalName;
        if ((seenFields & 4) == 0) {
            throw new MissingFieldException("displayName");
        }
        this.publicName = publicName;
        if ((seenFields & 8) == 0) {
            throw new MissingFieldException("logoData");
        }
        this.logo = logo;
        // An element that is present with an explicit null still counts as seen, so a null Boolean
        // passes this check.
        if ((seenFields & 0x10) == 0) {
            throw new MissingFieldException("mobileBlocked");
        }
        this.mobileBlocked = mobileBlocked;
        if ((seenFields & 0x20) == 0) {
            throw new MissingFieldException("audienceAccessToAutoVolume");
        }
        this.audienceAccessToAutoVolume = audienceAccessToAutoVolume;
        if ((seenFields & 0x40) == 0) {
            throw new MissingFieldException("mfaAllowedMethod");
        }
        this.mfa = mfa;
    }

    @Nullable
    public final Boolean getAudienceAccessToAutoVolume() {
        return audienceAccessToAutoVolume;
    }

    /**
     * Never null once constructed, because element 0 is required and is decoded as a non-null
     * string.
     */
    @NotNull
    public final String getId() {
        return id;
    }

    @Nullable
    public final String getInternalName() {
        return internalName;
    }

    @Nullable
    public final EntityLogo getLogo() {
        return logo;
    }

    @Nullable
    public final MFA getMfa() {
        return mfa;
    }

    /**
     * Compares fields in declaration order. The logo comparison relies on EntityLogo's own equals,
     * and mfa uses == because enum constants are singletons.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EntityEventSeltarix)) {
            return false;
        }
        EntityEventSeltarix seltarix = (EntityEventSeltarix) other;
        if (!Intrinsics.areEqual(id, seltarix.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(internalName, seltarix.internalName)) {
            return false;
        }
        if (!Intrinsics.areEqual(publicName, seltarix.publicName)) {
            return false;
        }
        if (!Intrinsics.areEqual(logo, seltarix.logo)) {
            return false;
        }
        if (!Intrinsics.areEqual(mobileBlocked, seltarix.mobileBlocked)) {
            return false;
        }
        if (!Intrinsics.areEqual(audienceAccessToAutoVolume, seltarix.audienceAccessToAutoVolume)) {
            return false;
        }
        return mfa == seltarix.mfa;
    }

    @Nullable
    public final Boolean getMobileBlocked() {
        return mobileBlocked;
    }

    @Nullable
    public final String getPublicName() {
        return publicName;
    }

    @Override
    public int hashCode() {
        // The enum's hashCode is its identity hash, so these hashes can differ between JVM runs
        // and should not be stored.
        int result = id.hashCode() * 31;
        result = (result + (internalName == null ? 0 : internalName.hashCode())) * 31;
        result = (result + (publicName == null ? 0 : publicName.hashCode())) * 31;
        result = (result + (logo == null ? 0 : logo.hashCode())) * 31;
        result = (result + (mobileBlocked == null ? 0 : mobileBlocked.hashCode())) * 31;
        result = (result + (audienceAccessToAutoVolume == null ? 0 : audienceAccessToAutoVolume.hashCode())) * 31;
        return result + (mfa != null ? mfa.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
        // Prints field names and uses EntityLogo's own toString for the logo.
        return "EntityEventSeltarix(id=" + id + ", internalName=" + internalName + ", publicName=" + publicName
                + ", logo=" + logo + ", mobileBlocked=" + mobileBlocked + ", audienceAccessToAutoVolume="
                + audienceAccessToAutoVolume + ", mfa=" + mfa + ")";
    }

    public static final class Companion {
        public Companion() {}

        public Companion(@NotNull DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns the shared $serializer.INSTANCE, so the descriptor is built only once.
         */
        @NotNull
        public final KSerializer<EntityEventSeltarix> serializer() {
            return $serializer.INSTANCE;
        }
    }

    public static final class $serializer implements GeneratedSerializer<EntityEventSeltarix> {
        @NotNull
        public static final $serializer INSTANCE = new $serializer();
        @NotNull
        public static final SerialDescriptor descriptor;

        static {
            PluginGeneratedSerialDescriptor serialDescriptor =
                    new PluginGeneratedSerialDescriptor("com.lorvotix.seltarix.core.model.EntityEventSeltarix",
                            INSTANCE, 7);
            // This order fixes indices 0 to 6 for childSerializers, both decoding paths, serialize
            // and the constructor's bit checks. Every element is marked non-optional.
            serialDescriptor.addElement("id", false);
            serialDescriptor.addElement("name", false);
            serialDescriptor.addElement("displayName", false);
            serialDescriptor.addElement("logoData", false);
            serialDescriptor.addElement("mobileBlocked", false);
            serialDescriptor.addElement("audienceAccessToAutoVolume", false);
            serialDescriptor.addElement("mfaAllowedMethod", false);
            descriptor = serialDescriptor;
        }

        private $serializer() {}

        @Override
        @NotNull
        public KSerializer<?>[] childSerializers() {
            // Only element 0 is left unwrapped. Every other element is wrapped in
            // NullableSerializer, with the logo going through EntityLogo.$serializer.
            KSerializer[] serializers = new KSerializer[7];
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            serializers[0] = stringSerializer;
            serializers[1] = new NullableSerializer<>(stringSerializer);
            serializers[2] = new NullableSerializer<>(stringSerializer);
            serializers[3] = new NullableSerializer<>(EntityLogo.$serializer.INSTANCE);
            BooleanSerializer booleanSerializer = BooleanSerializer.INSTANCE;
            serializers[4] = new NullableSerializer<>(booleanSerializer);
            serializers[5] = new NullableSerializer<>(booleanSerializer);
            // A new EnumSerializer is built here, in deserialize and in serialize. All three must
            // keep the same serial name and constant list so that encoded values agree.
            serializers[6] = new NullableSerializer<>(
                    new EnumSerializer<>("com.lorvotix.seltarix.core.model.enums.MFA", MFA.values()));
            return serializers;
        }

        @Override
        @NotNull
        public EntityEventSeltarix deserialize(@NotNull Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            boolean sequential = input.decodeSequentially();
            // Starts as null so the indexed path compiles. It stays null only if element 0 never
            // arrives, and the constructor then throws before storing it.
            String id = null;
            String internalName;
            String publicName;
            EntityLogo logo;
            Boolean mobileBlocked;
            Boolean audienceAccessToAutoVolume;
            MFA mfa;
            int seenFields;
            if (sequential) {
                id = input.decodeStringElement(descriptor, 0);
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                internalName = input.decodeNullableSerializableElement(descriptor, 1, stringSerializer, null);
                publicName = input.decodeNullableSerializableElement(descriptor, 2, stringSerializer, null);
                logo = input.decodeNullableSerializableElement(descriptor, 3, EntityLogo.$serializer.INSTANCE, null);
                BooleanSerializer booleanSerializer = BooleanSerializer.INSTANCE;
                mobileBlocked = input.decodeNullableSerializableElement(descriptor, 4, booleanSerializer, null);
                audienceAccessToAutoVolume = input.decodeNullableSerializableElement(descriptor, 5, booleanSerializer,
                        null);
                mfa = input.decodeNullableSerializableElement(descriptor, 6,
                        new EnumSerializer<>("com.lorvotix.seltarix.core.model.enums.MFA", MFA.values()), null);
                // All seven bits are set, because the sequential path reads every element in
                // order.
                seenFields = 127;
            } else {
                audienceAccessToAutoVolume = null;
                mfa = null;
                internalName = null;
                publicName = null;
                logo = null;
                mobileBlocked = null;
                seenFields = 0;
                boolean reading = true;
                while (reading) {
                    // -1 ends the object. Each index from 0 to 6 decodes its element and ORs its
                    // bit into the mask, and a repeat overwrites the earlier value. Any other
                    // index throws UnknownFieldException.
                    int index = input.decodeElementIndex(descriptor);
                    switch (index) {
                        case -1:
                            // no more elements
                            reading = false;
                            break;
                        case 0:
                            id = input.decodeStringElement(descriptor, 0);
                            seenFields |= 1;
                            break;
                        case 1:
                            internalName = input.decodeNullableSerializableElement(descriptor, 1,
                                    StringSerializer.INSTANCE, internalName);
                            seenFields |= 2;
                            break;
                        case 2:
                            publicName = input.decodeNullableSerializableElement(descriptor, 2,
                                    StringSerializer.INSTANCE, publicName);
                            seenFields |= 4;
                            break;
                        case 3:
                            logo = input.decodeNullableSerializableElement(descriptor, 3,
                                    EntityLogo.$serializer.INSTANCE, logo);
                            seenFields |= 8;
                            break;
                        case 4:
                            mobileBlocked = input.decodeNullableSerializableElement(descriptor, 4,
                                    BooleanSerializer.INSTANCE, mobileBlocked);
                            seenFields |= 0x10;
                            break;
                        case 5:
                            audienceAccessToAutoVolume = input.decodeNullableSerializableElement(descriptor, 5,
                                    BooleanSerializer.INSTANCE, audienceAccessToAutoVolume);
                            seenFields |= 0x20;
                            break;
                        case 6:
                            mfa = input.decodeNullableSerializableElement(descriptor, 6,
                                    new EnumSerializer<>("com.lorvotix.seltarix.core.model.enums.MFA", MFA.values()),
                                    mfa);
                            seenFields |= 0x40;
                            break;
                        default:
                            throw new UnknownFieldException(index);
                    }
                }
            }
            // Closes the object before the constructor checks the mask.
            input.endStructure(descriptor);
            return new EntityEventSeltarix(seenFields, id, internalName, publicName, logo, mobileBlocked,
                    audienceAccessToAutoVolume, mfa, null);
        }

        @Override
        @NotNull
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(@NotNull Encoder encoder, @NotNull EntityEventSeltarix value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            // Every element is written whatever its value, because none is optional. Elements 1 to
            // 6 are passed to the encoder even when they are null.
            output.encodeStringElement(descriptor, 0, value.getId());
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            output.encodeNullableSerializableElement(descriptor, 1, stringSerializer, value.getInternalName());
            output.encodeNullableSerializableElement(descriptor, 2, stringSerializer, value.getPublicName());
            output.encodeNullableSerializableElement(descriptor, 3, EntityLogo.$serializer.INSTANCE, value.getLogo());
            BooleanSerializer booleanSerializer = BooleanSerializer.INSTANCE;
            output.encodeNullableSerializableElement(descriptor, 4, booleanSerializer, value.getMobileBlocked());
            output.encodeNullableSerializableElement(descriptor, 5, booleanSerializer,
                    value.getAudienceAccessToAutoVolume());
            output.encodeNullableSerializableElement(descriptor, 6,
                    new EnumSerializer<>("com.lorvotix.seltarix.core.model.enums.MFA", MFA.values()), value.getMfa());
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
