/*
 * Models a session record with an id, two language strings, a floor flag, two nullable values and
 * a nested EntityTokbox, with value equality and its own kotlinx.serialization serializer.
 * $serializer.deserialize takes elements in whatever order the decoder yields them, sets one seen1
 * bit per index, and passes everything to the constructor, which rejects the record unless all
 * seven bits are set. serialize writes the same seven elements in index order and delegates tokbox
 * to EntityTokbox.$serializer. The descriptor, childSerializers, deserialize and serialize must
 * all keep the same index order 0 to 6.
 */
package com.com.lorvotix.seltarix.networking.dynamic_language;

import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import app.core.Checks;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.StringSerializer;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
@Serializable
public final class EntityRtcSession {
    @NotNull
    public static final Companion Companion = new Companion();
    public final int id;
    @NotNull
    public final String language;
    @NotNull
    public final String languageCode;
    public final boolean isFloor;
    /**
     * This field is nullable, but its element is still required: the key must appear in the input
     * even when its value is null.
     */
    @Nullable
    public final Boolean interpreterPrivate;
    @Nullable
    public final String secretKey;
    @NotNull
    public final EntityTokbox tokbox;

    // Used by the generated serializer; seen1 holds one bit per field that was read.
    public EntityRtcSession(int seen1, int id, String language, String languageCode, boolean isFloor, Boolean interpreterPrivate, String secretKey, EntityTokbox tokbox) {
        // 0x7f covers bits 0 to 6, one per element, so every field, the nullable ones included,
        // must have been read. For input without secretKey, seen1 is 127 - 32 = 95, and 95 & 127 =
        // 95, so the check throws.
        if (127 != (seen1 & 0x7f)) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 127, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.id = id;
        this.language = language;
        this.languageCode = languageCode;
        this.isFloor = isFloor;
        this.interpreterPrivate = interpreterPrivate;
        this.secretKey = secretKey;
        this.tokbox = tokbox;
    }

    @Override
    public final boolean equals(Object other) {
        // Compares the fields in declaration order and returns false at the first mismatch. id and
        // isFloor are compared with !=, and the rest go through Checks.areEqual.
        if (this == other) {
            return true;
        }
        if (!(other instanceof EntityRtcSession)) {
            return false;
        }
        EntityRtcSession session = (EntityRtcSession) other;
        if (id != session.id) {
            return false;
        }
        if (!Checks.areEqual(language, session.language)) {
            return false;
        }
        if (!Checks.areEqual(languageCode, session.languageCode)) {
            return false;
        }
        if (isFloor != session.isFloor) {
            return false;
        }
        if (!Checks.areEqual(interpreterPrivate, session.interpreterPrivate)) {
            return false;
        }
        if (!Checks.areEqual(secretKey, session.secretKey)) {
            return false;
        }
        if (!Checks.areEqual(tokbox, session.tokbox)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order as result = (result + fieldHash) * 31. A null
        // nullable field adds 0, and tokbox is added last without a multiply; for example, id 1
        // starts result at 31. The same seven fields drive equals, so equal objects hash alike.
        int result = Integer.hashCode(id) * 31;
        result = (result + language.hashCode()) * 31;
        // Boolean.hashCode gives 1231 for true and 1237 for false.
        result = (((result + languageCode.hashCode()) * 31) + Boolean.hashCode(isFloor)) * 31;
        result = (result + (interpreterPrivate == null ? 0 : interpreterPrivate.hashCode())) * 31;
        result = (result + (secretKey != null ? secretKey.hashCode() : 0)) * 31;
        return tokbox.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "EntityRtcSession(id=" + id + ", language=" + language + ", languageCode=" + languageCode + ", isFloor=" + isFloor
                + ", interpreterPrivate=" + interpreterPrivate + ", secretKey=" + secretKey + ", tokbox=" + tokbox + ")";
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
            // The order must match descriptor indices 0 to 6: int, two strings, boolean, nullable
            // boolean, nullable string, then the EntityTokbox serializer. The two entries passed
            // through Checks.getNullable are those for interpreterPrivate and secretKey.
            StringSerializer string = StringSerializer.INSTANCE;
            BooleanSerializer bool = BooleanSerializer.INSTANCE;
            KSerializer[] serializers = new KSerializer[]{IntSerializer.INSTANCE, (KSerializer)string, (KSerializer)string, (KSerializer)bool, Checks.getNullable((KSerializer)bool), Checks.getNullable((KSerializer)string), (KSerializer)EntityTokbox.$serializer.INSTANCE};
            return serializers;
        }

        @Override
        @NotNull
        public EntityRtcSession deserialize(@NotNull Decoder decoder) {
            Checks.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(descriptor);
            // The locals start at placeholder values. Only the seen1 check in the constructor
            // tells a field that was read from one that was not.
            int seen1 = 0;
            int id = 0;
            String language = null;
            String languageCode = null;
            Boolean interpreterPrivate = null;
            boolean isFloor = false;
            String secretKey = null;
            EntityTokbox tokbox = null;
            boolean flag = true;
            // Each pass asks the decoder for the next element index. -1 clears flag, so the
            // following pass leaves the loop, and an index outside 0 to 6 throws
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
                            id = composite.decodeIntElement(descriptor, 0);
                            seen1 |= 1;
                            break;
                        case 1:
                            language = composite.decodeStringElement(descriptor, 1);
                            seen1 |= 2;
                            break;
                        case 2:
                            languageCode = composite.decodeStringElement(descriptor, 2);
                            seen1 |= 4;
                            break;
                        case 3:
                            isFloor = composite.decodeBooleanElement(descriptor, 3);
                            seen1 |= 8;
                            break;
                        case 4:
                            // The current value is passed in as the previous value. A null read
                            // from the input still sets bit 16, so an explicit null counts as
                            // present.
                            interpreterPrivate = composite.decodeNullableSerializableElement(descriptor, 4, BooleanSerializer.INSTANCE, interpreterPrivate);
                            seen1 |= 16;
                            break;
                        case 5:
                            secretKey = composite.decodeNullableSerializableElement(descriptor, 5, StringSerializer.INSTANCE, secretKey);
                            seen1 |= 32;
                            break;
                        case 6:
                            // The nested object is decoded by EntityTokbox.$serializer, which
                            // applies its own required-field check for sessionId and sessionToken.
                            tokbox = composite.decodeSerializableElement(descriptor, 6, EntityTokbox.$serializer.INSTANCE, tokbox);
                            seen1 |= 64;
                            break;
                        default:
                            throw new UnknownFieldException(index);
                    }
                    continue;
                }

                // Closes the structure before construction. A missing element is reported only by
                // the constructor, after this point.
                composite.endStructure(descriptor);
                return new EntityRtcSession(seen1, id, language, languageCode, isFloor, interpreterPrivate, secretKey, tokbox);
            }
        }

        public void serialize(@NotNull Encoder encoder, @NotNull EntityRtcSession value) {
            Checks.checkNotNullParameter(encoder, "encoder");
            Checks.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder composite = encoder.beginStructure(descriptor);
            CompositeEncoder elements = composite;
            // Writes all seven elements in index order. The two nullable fields go through
            // encodeNullableSerializableElement, so a null value is handed to the encoder rather
            // than skipped here.
            elements.encodeIntElement(descriptor, 0, value.id);
            elements.encodeStringElement(descriptor, 1, value.language);
            elements.encodeStringElement(descriptor, 2, value.languageCode);
            elements.encodeBooleanElement(descriptor, 3, value.isFloor);
            elements.encodeNullableSerializableElement(descriptor, 4, BooleanSerializer.INSTANCE, value.interpreterPrivate);
            elements.encodeNullableSerializableElement(descriptor, 5, StringSerializer.INSTANCE, value.secretKey);
            elements.encodeSerializableElement(descriptor, 6, EntityTokbox.$serializer.INSTANCE, value.tokbox);
            composite.endStructure(descriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            // This is the untyped entry point; a value that is not an EntityRtcSession makes the
            // cast throw ClassCastException.
            serialize(encoder, (EntityRtcSession) value);
        }

        static {
            // INSTANCE is assigned first because the descriptor is built around it. The count 7
            // must equal the number of addElement calls.
            $serializer instance = new $serializer();
            INSTANCE = instance;
            PluginGeneratedSerialDescriptor classDescriptor = new PluginGeneratedSerialDescriptor("com.com.lorvotix.seltarix.networking.dynamic_language.EntityRtcSession", (GeneratedSerializer)instance, 7);
            // Names are added in index order, and each false flag marks its element as required,
            // in line with the 0x7f mask.
            classDescriptor.addElement("id", false);
            classDescriptor.addElement("language", false);
            classDescriptor.addElement("languageCode", false);
            classDescriptor.addElement("isFloor", false);
            classDescriptor.addElement("interpreterPrivate", false);
            classDescriptor.addElement("secretKey", false);
            classDescriptor.addElement("tokbox", false);
            descriptor = classDescriptor;
        }
    }

    @Instrumented
    public static final class Companion {
        /**
         * Returns the single $serializer instance for callers that go through Companion.
         */
        @NotNull
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }
}
