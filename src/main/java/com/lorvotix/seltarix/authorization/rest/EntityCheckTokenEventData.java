/*
 * Holds twelve settings values and reads and writes them through kotlinx.serialization, where
 * every element is optional in the serial form. Decoding goes through $serializer.deserialize. It
 * records each element it sees as one bit in an int mask and passes that mask to the bitmask
 * constructor, so absent elements take defaults. Encoding goes through serialize, which leaves out
 * any element still equal to that same default unless the format asks for defaults. The shared
 * lazySerializers array supplies the MFA enum serializer for element 5 to childSerializers,
 * deserialize and serialize alike. Companion.serializer() returns the single $serializer instance
 * that callers hand to a format.
 */
package com.lorvotix.seltarix.authorization.rest;

import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import app.core.HashUtils;
import app.core.Checks;
import app.core.StringUtils;

import com.lorvotix.seltarix.authorization.data.MFA;
import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.KSerializer;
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
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

import org.jetbrains.annotations.NotNull;

/**
 * Instances are immutable value objects. The field order below matches the element indices 0 to 11
 * used by the descriptor, the mask bits, childSerializers and the lazySerializers slots, so
 * reordering fields or elements in only one place breaks decoding.
 */
@Serializable
@Instrumented
public final class EntityCheckTokenEventData {
    /**
     * Static holder for serializer(), reached as EntityCheckTokenEventData.Companion.serializer()
     * from Java.
     */
    @NotNull
    public static final Companion Companion = new Companion();

    // Only the mfa element (index 5) uses a lazily created serializer.
    public static final Lazy[] lazySerializers = {null, null, null, null, null,
            LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, EntityCheckTokenEventData::createMfaSerializer),
            null, null, null, null, null, null};

    /**
     * Element 0 defaults to the empty string, not null. hashCode calls id.hashCode() without a
     * null check, so id must stay non-null.
     */
    public final String id;

    /**
     * Elements 1 to 4 are plain booleans that default to false, so when defaults are not encoded
     * they appear in the output only when true.
     */
    public final boolean audienceBlocked;

    public final boolean audienceAccessToChat;

    public final boolean mobileBlocked;

    public final boolean enableClassroom;

    /**
     * Element 5 is written and read under the serial name mfaAllowedMethod, not mfa. It defaults
     * to MFA.NONE and equals compares it by identity.
     */
    public final MFA mfa;

    /**
     * Elements 6 to 11 are nullable in the serial form. All of them default to null except
     * toggles, which defaults to a fresh Toggles.
     */
    public final String samlIdpCode;

    public final String samlUserName;

    /**
     * Because the default is new Toggles(), serialize decides whether to omit this field by
     * comparing it with another freshly built Toggles, which relies on Toggles equality treating
     * two default instances as equal.
     */
    public final Toggles toggles;

    public final MobileBanners mobileBanners;

    public final String webInterfaceOption;

    /**
     * A boxed Boolean, so an absent value (null) can be told apart from an explicit false.
     */
    public final Boolean consecutiveTranslation;

    // Each bit of i marks a field that was present in the input; missing fields take their defaults.
    public EntityCheckTokenEventData(int i, String id, boolean audienceBlocked, boolean audienceAccessToChat, boolean mobileBlocked, boolean enableClassroom, MFA mfa, String samlIdpCode, String samlUserName, Toggles toggles, MobileBanners mobileBanners, String webInterfaceOption, Boolean consecutiveTranslation) {
        // Bit k stands for element index k, so the tested values run 1, 2, 4 up to 2048. Example:
        // input with only id and mfaAllowedMethod gives mask 1 | 32 = 33, so id and mfa take the
        // decoded arguments and the other ten fields fall back to defaults. These defaults must
        // match the no-arg constructor and the comparisons in serialize, or an omitted value would
        // come back different after a round trip.
        if ((i & 1) == 0) {
            this.id = "";
        } else {
            this.id = id;
        }
        if ((i & 2) == 0) {
            this.audienceBlocked = false;
        } else {
            this.audienceBlocked = audienceBlocked;
        }
        if ((i & 4) == 0) {
            this.audienceAccessToChat = false;
        } else {
            this.audienceAccessToChat = audienceAccessToChat;
        }
        if ((i & 8) == 0) {
            this.mobileBlocked = false;
        } else {
            this.mobileBlocked = mobileBlocked;
        }
        if ((i & 16) == 0) {
            this.enableClassroom = false;
        } else {
            this.enableClassroom = enableClassroom;
        }
        if ((i & 32) == 0) {
            this.mfa = MFA.NONE;
        } else {
            this.mfa = mfa;
        }
        if ((i & 64) == 0) {
            this.samlIdpCode = null;
        } else {
            this.samlIdpCode = samlIdpCode;
        }
        if ((i & 128) == 0) {
            this.samlUserName = null;
        } else {
            this.samlUserName = samlUserName;
        }
        if ((i & 256) == 0) {
            // Each instance built without a toggles element gets its own Toggles object rather
            // than a shared one.
            this.toggles = new Toggles();
        } else {
            this.toggles = toggles;
        }
        if ((i & 512) == 0) {
            this.mobileBanners = null;
        } else {
            this.mobileBanners = mobileBanners;
        }
        if ((i & 1024) == 0) {
            this.webInterfaceOption = null;
        } else {
            this.webInterfaceOption = webInterfaceOption;
        }
        if ((i & 2048) == 0) {
            this.consecutiveTranslation = null;
        } else {
            this.consecutiveTranslation = consecutiveTranslation;
        }
    }

    /**
     * Builds the all-default value. When defaults are not encoded, serializing it writes an empty
     * structure, and decoding that structure (mask 0) gives back an equal object.
     */
    public EntityCheckTokenEventData() {
        MFA defaultMfa = MFA.NONE;
        Toggles defaultToggles = new Toggles();
        this.id = "";
        this.audienceBlocked = false;
        this.audienceAccessToChat = false;
        this.mobileBlocked = false;
        this.enableClassroom = false;
        this.mfa = defaultMfa;
        this.samlIdpCode = null;
        this.samlUserName = null;
        this.toggles = defaultToggles;
        this.mobileBanners = null;
        this.webInterfaceOption = null;
        this.consecutiveTranslation = null;
    }

    /**
     * Builds the enum serializer from the MFA class name and all MFA constants. It runs only
     * through lazy slot 5; in PUBLICATION mode, concurrent first uses may each build one, but only
     * one is kept.
     */
    private static KSerializer<MFA> createMfaSerializer() {
        return new EnumSerializer<>("com.lorvotix.seltarix.authorization.data.MFA", MFA.values());
    }

    /**
     * Compares field by field in declaration order and returns false at the first mismatch.
     * Booleans and the enum are compared with ==, and the other fields through Checks.areEqual.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EntityCheckTokenEventData)) {
            return false;
        }
        EntityCheckTokenEventData data = (EntityCheckTokenEventData) o;
        if (!Checks.areEqual(id, data.id)) {
            return false;
        }
        if (audienceBlocked != data.audienceBlocked) {
            return false;
        }
        if (audienceAccessToChat != data.audienceAccessToChat) {
            return false;
        }
        if (mobileBlocked != data.mobileBlocked) {
            return false;
        }
        if (enableClassroom != data.enableClassroom) {
            return false;
        }
        if (mfa != data.mfa) {
            return false;
        }
        if (!Checks.areEqual(samlIdpCode, data.samlIdpCode)) {
            return false;
        }
        if (!Checks.areEqual(samlUserName, data.samlUserName)) {
            return false;
        }
        if (!Checks.areEqual(toggles, data.toggles)) {
            return false;
        }
        if (!Checks.areEqual(mobileBanners, data.mobileBanners)) {
            return false;
        }
        if (!Checks.areEqual(webInterfaceOption, data.webInterfaceOption)) {
            return false;
        }
        if (!Checks.areEqual(consecutiveTranslation, data.consecutiveTranslation)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from id's hash times 31, then mixes in the four booleans one at a time through
        // HashUtils.booleanHash, each step with multiplier 31.
        int flagsHash = HashUtils.booleanHash(HashUtils.booleanHash(HashUtils.booleanHash(HashUtils.booleanHash(id.hashCode() * 31, 31, audienceBlocked), 31, audienceAccessToChat), 31, mobileBlocked), 31, enableClassroom);
        // Enum hashCode is identity based, so this result can differ between process runs and
        // should not be stored.
        int result = (mfa.hashCode() + flagsHash) * 31;
        // Each remaining field is added and then multiplied by 31, with null contributing 0. The
        // same twelve fields as equals are used, which keeps the two consistent.
        result = (result + (samlIdpCode == null ? 0 : samlIdpCode.hashCode())) * 31;
        result = (result + (samlUserName == null ? 0 : samlUserName.hashCode())) * 31;
        result = (result + (toggles == null ? 0 : toggles.hashCode())) * 31;
        result = (result + (mobileBanners == null ? 0 : mobileBanners.hashCode())) * 31;
        result = (result + (webInterfaceOption == null ? 0 : webInterfaceOption.hashCode())) * 31;
        return result + (consecutiveTranslation != null ? consecutiveTranslation.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Lists all twelve fields in declaration order in the form
        // EntityCheckTokenEventData(id=..., ..., consecutiveTranslation=...).
        StringBuilder builder = new StringBuilder("EntityCheckTokenEventData(id=");
        builder.append(id);
        builder.append(", audienceBlocked=");
        builder.append(audienceBlocked);
        builder.append(", audienceAccessToChat=");
        builder.append(audienceAccessToChat);
        builder.append(", mobileBlocked=");
        builder.append(mobileBlocked);
        builder.append(", enableClassroom=");
        builder.append(enableClassroom);
        builder.append(", mfa=");
        builder.append(mfa);
        builder.append(", samlIdpCode=");
        // Appends samlIdpCode, the samlUserName label, samlUserName and the toggles label in one
        // call; the chain below then continues with the toggles value.
        StringUtils.appendAll(builder, samlIdpCode, ", samlUserName=", samlUserName, ", toggles=");
        return builder.append(toggles).append(", mobileBanners=").append(mobileBanners).append(", webInterfaceOption=").append(webInterfaceOption)
                .append(", consecutiveTranslation=").append(consecutiveTranslation).append(")").toString();
    }
    /**
     * Single shared serializer for this class. Its descriptor defines the twelve element names and
     * indices that deserialize, serialize and childSerializers all address by number.
     */
    @Instrumented
    public static final class $serializer implements GeneratedSerializer<EntityCheckTokenEventData> {

        @NotNull
        public static final $serializer INSTANCE;
        @NotNull
        private static final SerialDescriptor descriptor;
        public static final int $stable;

        private $serializer() {
        }

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            // The element count 12 must equal the number of addElement calls that follow.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.lorvotix.seltarix.authorization.rest.EntityCheckTokenEventData", serializer, 12);
            // The second argument marks the element optional, so a missing key is not an error and
            // the constructor default applies instead. All twelve elements are optional.
            serialDescriptor.addElement("id", true);
            serialDescriptor.addElement("audienceBlocked", true);
            serialDescriptor.addElement("audienceAccessToChat", true);
            serialDescriptor.addElement("mobileBlocked", true);
            serialDescriptor.addElement("enableClassroom", true);
            // The serial name for the mfa field: input must use the key mfaAllowedMethod, and a
            // key named mfa does not map to element 5.
            serialDescriptor.addElement("mfaAllowedMethod", true);
            serialDescriptor.addElement("samlIdpCode", true);
            serialDescriptor.addElement("samlUserName", true);
            serialDescriptor.addElement("toggles", true);
            serialDescriptor.addElement("mobileBanners", true);
            serialDescriptor.addElement("webInterfaceOption", true);
            serialDescriptor.addElement("consecutiveTranslation", true);
            descriptor = serialDescriptor;
            $stable = 8;
        }

        @Override
        @NotNull
        public KSerializer<?>[] typeParametersSerializers() {
            // The class has no type parameters, so an empty array is returned.
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        @NotNull
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        @NotNull
        public KSerializer<?>[] childSerializers() {
            // Returns one serializer per element in index order. Elements 0 to 5 are non-null;
            // elements 6 to 11 are wrapped by Checks.nullable to match the nullable decode and
            // encode calls. Reading slot 5 forces the lazy MFA serializer to be created.
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            BooleanSerializer booleanSerializer = BooleanSerializer.INSTANCE;
            return new KSerializer[]{stringSerializer, booleanSerializer, booleanSerializer, booleanSerializer, booleanSerializer, (KSerializer) EntityCheckTokenEventData.lazySerializers[5].getValue(), Checks.nullable(stringSerializer), Checks.nullable(stringSerializer), Checks.nullable(Toggles.$serializer.INSTANCE), Checks.nullable(MobileBanners.$serializer.INSTANCE), Checks.nullable(stringSerializer), Checks.nullable(BooleanSerializer.INSTANCE)};
        }

        @Override
        @NotNull
        public EntityCheckTokenEventData deserialize(@NotNull Decoder decoder) {
            Checks.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(serialDescriptor);
            Lazy[] serializers = EntityCheckTokenEventData.lazySerializers;
            // Stays true while elements remain and is set false when decodeElementIndex returns
            // -1, the end marker.
            boolean isDecodingComplete = true;
            // Collects 1 << index for every element seen and is passed to the bitmask constructor,
            // which uses it to choose between decoded values and defaults.
            int mask = 0;
            String id = null;
            boolean audienceBlocked = false;
            boolean audienceAccessToChat = false;
            boolean mobileBlocked = false;
            boolean enableClassroom = false;
            // These locals are placeholders whose values matter only where the matching mask bit
            // is set. For example, mfa stays null when its key is absent, and the constructor
            // replaces it with MFA.NONE.
            MFA mfa = null;
            String samlIdpCode = null;
            String samlUserName = null;
            Toggles toggles = null;
            MobileBanners mobileBanners = null;
            String webInterfaceOption = null;
            Boolean consecutiveTranslation = null;
            // Elements may arrive in any order and as any subset; each pass asks the decoder for
            // the next index.
            while (isDecodingComplete) {
                int index = input.decodeElementIndex(serialDescriptor);
                switch (index) {
                    case -1:
                        isDecodingComplete = false;
                        // continue re-tests the loop flag, which is now false, so the loop exits.
                        continue;
                    case 0:
                        mask |= 1;
                        id = input.decodeStringElement(serialDescriptor, 0);
                        break;
                    case 1:
                        mask |= 2;
                        audienceBlocked = input.decodeBooleanElement(serialDescriptor, 1);
                        break;
                    case 2:
                        mask |= 4;
                        audienceAccessToChat = input.decodeBooleanElement(serialDescriptor, 2);
                        break;
                    case 3:
                        mask |= 8;
                        mobileBlocked = input.decodeBooleanElement(serialDescriptor, 3);
                        break;
                    case 4:
                        mask |= 16;
                        enableClassroom = input.decodeBooleanElement(serialDescriptor, 4);
                        break;
                    case 5:
                        mask |= 32;
                        // The current value is passed as the previous value; if the key repeats,
                        // the later occurrence replaces the local.
                        mfa = input.decodeSerializableElement(serialDescriptor, 5, (KSerializer) serializers[5].getValue(), mfa);
                        break;
                    case 6:
                        mask |= 64;
                        samlIdpCode = input.decodeNullableSerializableElement(serialDescriptor, 6, StringSerializer.INSTANCE, samlIdpCode);
                        break;
                    case 7:
                        mask |= 128;
                        samlUserName = input.decodeNullableSerializableElement(serialDescriptor, 7, StringSerializer.INSTANCE, samlUserName);
                        break;
                    case 8:
                        mask |= 256;
                        // An explicit null sets bit 256 and stores null, so the constructor keeps
                        // null instead of the default Toggles. Only an absent key gets new
                        // Toggles().
                        toggles = input.decodeNullableSerializableElement(serialDescriptor, 8, Toggles.$serializer.INSTANCE, toggles);
                        break;
                    case 9:
                        mask |= 512;
                        mobileBanners = input.decodeNullableSerializableElement(serialDescriptor, 9, MobileBanners.$serializer.INSTANCE, mobileBanners);
                        break;
                    case 10:
                        mask |= 1024;
                        webInterfaceOption = input.decodeNullableSerializableElement(serialDescriptor, 10, StringSerializer.INSTANCE, webInterfaceOption);
                        break;
                    case 11:
                        mask |= 2048;
                        consecutiveTranslation = input.decodeNullableSerializableElement(serialDescriptor, 11, BooleanSerializer.INSTANCE, consecutiveTranslation);
                        break;
                    default:
                        // Any index outside 0 to 11 aborts decoding with UnknownFieldException.
                        throw new UnknownFieldException(index);
                }
            }
            // Closes the structure opened by beginStructure; this is reached only after the -1 end
            // marker.
            input.endStructure(serialDescriptor);
            return new EntityCheckTokenEventData(mask, id, audienceBlocked, audienceAccessToChat, mobileBlocked, enableClassroom, mfa, samlIdpCode, samlUserName, toggles, mobileBanners, webInterfaceOption, consecutiveTranslation);
        }

        @Override
        public void serialize(@NotNull Encoder encoder, @NotNull EntityCheckTokenEventData value) {
            Checks.checkNotNullParameter(encoder, "encoder");
            Checks.checkNotNullParameter(value, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(serialDescriptor);
            Lazy[] serializers = EntityCheckTokenEventData.lazySerializers;
            // Each element is written only when the format asks for defaults or when the value
            // differs from the constructor default. For example, with defaults off, an instance
            // whose only non-default field is mfa writes just the mfaAllowedMethod key, and
            // audienceBlocked is written only when true.
            if (output.shouldEncodeElementDefault(serialDescriptor, 0) || !Checks.areEqual(value.id, "")) {
                output.encodeStringElement(serialDescriptor, 0, value.id);
            }
            if (output.shouldEncodeElementDefault(serialDescriptor, 1) || value.audienceBlocked) {
                output.encodeBooleanElement(serialDescriptor, 1, value.audienceBlocked);
            }
            if (output.shouldEncodeElementDefault(serialDescriptor, 2) || value.audienceAccessToChat) {
                output.encodeBooleanElement(serialDescriptor, 2, value.audienceAccessToChat);
            }
            if (output.shouldEncodeElementDefault(serialDescriptor, 3) || value.mobileBlocked) {
                output.encodeBooleanElement(serialDescriptor, 3, value.mobileBlocked);
            }
            if (output.shouldEncodeElementDefault(serialDescriptor, 4) || value.enableClassroom) {
                output.encodeBooleanElement(serialDescriptor, 4, value.enableClassroom);
            }
            if (output.shouldEncodeElementDefault(serialDescriptor, 5) || value.mfa != MFA.NONE) {
                output.encodeSerializableElement(serialDescriptor, 5, (KSerializer) serializers[5].getValue(), value.mfa);
            }
            if (output.shouldEncodeElementDefault(serialDescriptor, 6) || value.samlIdpCode != null) {
                output.encodeNullableSerializableElement(serialDescriptor, 6, StringSerializer.INSTANCE, value.samlIdpCode);
            }
            if (output.shouldEncodeElementDefault(serialDescriptor, 7) || value.samlUserName != null) {
                output.encodeNullableSerializableElement(serialDescriptor, 7, StringSerializer.INSTANCE, value.samlUserName);
            }
            // Allocates a new Toggles on every call, used only for this comparison.
            if (output.shouldEncodeElementDefault(serialDescriptor, 8) || !Checks.areEqual(value.toggles, new Toggles())) {
                output.encodeNullableSerializableElement(serialDescriptor, 8, Toggles.$serializer.INSTANCE, value.toggles);
            }
            if (output.shouldEncodeElementDefault(serialDescriptor, 9) || value.mobileBanners != null) {
                output.encodeNullableSerializableElement(serialDescriptor, 9, MobileBanners.$serializer.INSTANCE, value.mobileBanners);
            }
            if (output.shouldEncodeElementDefault(serialDescriptor, 10) || value.webInterfaceOption != null) {
                output.encodeNullableSerializableElement(serialDescriptor, 10, StringSerializer.INSTANCE, value.webInterfaceOption);
            }
            if (output.shouldEncodeElementDefault(serialDescriptor, 11) || value.consecutiveTranslation != null) {
                output.encodeNullableSerializableElement(serialDescriptor, 11, BooleanSerializer.INSTANCE, value.consecutiveTranslation);
            }
            // Omitted elements leave nothing in the output, so a reader must apply the same
            // defaults to rebuild an equal object.
            output.endStructure(serialDescriptor);
        }
    }

    /**
     * serializer() returns the single $serializer instance, which formats use to encode and decode
     * this class.
     */
    @Instrumented
    public static final class Companion {
        @NotNull
        public final KSerializer<EntityCheckTokenEventData> serializer() {
            return $serializer.INSTANCE;
        }
    }
}
