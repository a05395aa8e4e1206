/*
 * Models a session record made of a numeric id, a language name and code, a floor flag, an
 * optional interpreter-private flag, an optional secret key and a nested EntityTokbox, and
 * converts it with kotlinx.serialization. The static descriptor in $serializer fixes seven element
 * names at indexes 0 to 6, all required, and childSerializers, deserialize and serialize all
 * follow that order. deserialize gathers the elements in any order into locals plus a seven-bit
 * mask. The constructor throws a missing-field error unless every bit is set, then copies the
 * values.
 */
package com.lorvotix.seltarix.authorization.rest;

import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import app.core.HashUtils;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import app.core.Checks;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.encoding.CompositeDecoder;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

@Serializable
@Instrumented
public final class EntityRtcSession {
    @NotNull
    public static final Companion Companion = new Companion();
    /**
     * Element 4 is nullable but still required, so the key must be present even when its value is
     * null.
     */
    public final Boolean interpreterPrivate;
    public final int id;
    public final boolean isFloor;
    public final String language;
    public final String languageCode;
    /**
     * Element 5 follows the same rule as interpreterPrivate: it may be null, but it must appear in
     * the input.
     */
    public final String secretKey;
    /**
     * Element 6 is not nullable; EntityTokbox.$serializer builds its value.
     */
    public final EntityTokbox tokbox;
    /**
     * Shared stateless serializer; its descriptor order differs from the field declaration order
     * above, and the index cases below must follow the descriptor, not the fields.
     */
    @com.newrelic.agent.android.instrumentation.Instrumented
    public static final class $serializer implements GeneratedSerializer {
        @NotNull
        public static final $serializer INSTANCE = new $serializer();
        @NotNull
        private static final SerialDescriptor descriptor;
        public static final int $stable = 8;

        static {
            // 7 is the element count; it must match the seven addElement calls and the mask 127
            // checked in the constructor.
            PluginGeneratedSerialDescriptor builder = new PluginGeneratedSerialDescriptor("com.lorvotix.seltarix.authorization.rest.EntityRtcSession", INSTANCE, 7);
            builder.addElement("id", false);
            builder.addElement("language", false);
            builder.addElement("languageCode", false);
            builder.addElement("isFloor", false);
            builder.addElement("interpreterPrivate", false);
            builder.addElement("secretKey", false);
            builder.addElement("tokbox", false);
            descriptor = builder;
        }

        private $serializer() {
        }

        @Override
        @NotNull
        public final KSerializer[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            BooleanSerializer booleanSerializer = BooleanSerializer.INSTANCE;
            // Entries follow descriptor order; the nullable wrappers at indexes 4 and 5 line up
            // with the two fields that accept null.
            return new KSerializer[]{IntSerializer.INSTANCE, stringSerializer, stringSerializer, booleanSerializer, Checks.nullable(booleanSerializer), Checks.nullable(stringSerializer), EntityTokbox.$serializer.INSTANCE};
        }

        @Override
        @NotNull
        public final EntityRtcSession deserialize(@NotNull Decoder decoder) {
            Checks.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = descriptor;
            CompositeDecoder input = decoder.beginStructure(serialDescriptor);
            // Index n sets bit 1 << n, so when all seven elements are present, seen =
            // 1+2+4+8+16+32+64 = 127.
            int seen = 0;
            int id = 0;
            boolean isFloor = false;
            String language = null;
            String languageCode = null;
            Boolean interpreterPrivate = null;
            String secretKey = null;
            EntityTokbox tokbox = null;
            boolean reading = true;
            while (reading) {
                int index = input.decodeElementIndex(serialDescriptor);
                // -1 ends the loop; any index above 6 reaches the default branch and throws
                // UnknownFieldException.
                switch (index) {
                    case -1:
                        reading = false;
                        break;
                    case 0:
                        id = input.decodeIntElement(serialDescriptor, 0);
                        seen |= 1;
                        break;
                    case 1:
                        language = input.decodeStringElement(serialDescriptor, 1);
                        seen |= 2;
                        break;
                    case 2:
                        languageCode = input.decodeStringElement(serialDescriptor, 2);
                        seen |= 4;
                        break;
                    case 3:
                        isFloor = input.decodeBooleanElement(serialDescriptor, 3);
                        seen |= 8;
                        break;
                    case 4:
                        // An explicit null still sets bit 16 here, or bit 32 for secretKey, so a
                        // null value counts as present.
                        interpreterPrivate = input.decodeNullableSerializableElement(serialDescriptor, 4, BooleanSerializer.INSTANCE, interpreterPrivate);
                        seen |= 16;
                        break;
                    case 5:
                        secretKey = input.decodeNullableSerializableElement(serialDescriptor, 5, StringSerializer.INSTANCE, secretKey);
                        seen |= 32;
                        break;
                    case 6:
                        // If the key repeats, it is decoded again with the earlier tokbox passed
                        // as the previous value.
                        tokbox = input.decodeSerializableElement(serialDescriptor, 6, EntityTokbox.$serializer.INSTANCE, tokbox);
                        seen |= 64;
                        break;
                    default:
                        throw new UnknownFieldException(index);
                }
            }
            input.endStructure(serialDescriptor);
            return new EntityRtcSession(seen, id, language, languageCode, isFloor, interpreterPrivate, secretKey, tokbox);
        }

        @Override
        @NotNull
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public final void serialize(@NotNull Encoder encoder, @NotNull EntityRtcSession entityRtcSession) {
            Checks.checkNotNullParameter(encoder, "encoder");
            Checks.checkNotNullParameter(entityRtcSession, "value");
            SerialDescriptor serialDescriptor = descriptor;
            CompositeEncoder output = encoder.beginStructure(serialDescriptor);
            int id = entityRtcSession.id;
            // The cast assumes beginStructure returned a CompositeEncoder. Any other
            // CompositeEncoder throws ClassCastException.
            CompositeEncoder structureEncoder = output;
            // Every element is written, including null values at indexes 4 and 5, because none is
            // optional and no shouldEncodeElementDefault check applies.
            structureEncoder.encodeIntElement(serialDescriptor, 0, id);
            structureEncoder.encodeStringElement(serialDescriptor, 1, entityRtcSession.language);
            structureEncoder.encodeStringElement(serialDescriptor, 2, entityRtcSession.languageCode);
            structureEncoder.encodeBooleanElement(serialDescriptor, 3, entityRtcSession.isFloor);
            structureEncoder.encodeNullableSerializableElement(serialDescriptor, 4, BooleanSerializer.INSTANCE, entityRtcSession.interpreterPrivate);
            structureEncoder.encodeNullableSerializableElement(serialDescriptor, 5, StringSerializer.INSTANCE, entityRtcSession.secretKey);
            // The nested object is written as its own structure by EntityTokbox's serializer.
            structureEncoder.encodeSerializableElement(serialDescriptor, 6, EntityTokbox.$serializer.INSTANCE, entityRtcSession.tokbox);
            output.endStructure(serialDescriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object o) {
            serialize(encoder, (EntityRtcSession) o);
        }

        @Override
        @NotNull
        public KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }

    public EntityRtcSession(int seen, int id, String language, String languageCode, boolean isFloor, Boolean interpreterPrivate, String secretKey, EntityTokbox tokbox) {
        // All seven elements are required.
        if (127 != (seen & 0x7f)) {
            // Example: a body without secretKey yields seen = 127 - 32 = 95, which fails the
            // check, so the descriptor names the missing element.
            PluginExceptionsKt.throwMissingFieldException(seen, 127, $serializer.INSTANCE.getDescriptor());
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
        if (this == other) {
            return true;
        }
        if (!(other instanceof EntityRtcSession)) {
            return false;
        }
        EntityRtcSession entityRtcSession = (EntityRtcSession) other;
        // id and isFloor are compared directly and the rest through Checks.areEqual, so tokbox
        // equality rests on EntityTokbox.equals.
        return this.id == entityRtcSession.id && Checks.areEqual(this.language, entityRtcSession.language) && Checks.areEqual(this.languageCode, entityRtcSession.languageCode) && this.isFloor == entityRtcSession.isFloor && Checks.areEqual(this.interpreterPrivate, entityRtcSession.interpreterPrivate) && Checks.areEqual(this.secretKey, entityRtcSession.secretKey) && Checks.areEqual(this.tokbox, entityRtcSession.tokbox);
    }

    @Override
    public final int hashCode() {
        // Starts a multiply-by-31 chain from Integer.hashCode(id) * 31, then folds in language,
        // languageCode and isFloor through HashUtils helpers, passing 31 each time.
        int languageHash = HashUtils.stringHash(this.language, Integer.hashCode(this.id) * 31, 31);
        int floorHash = HashUtils.booleanHash(HashUtils.stringHash(this.languageCode, languageHash, 31), 31, this.isFloor);
        Boolean interpreterPrivate = this.interpreterPrivate;
        // A null interpreterPrivate, and likewise a null secretKey below, adds 0 before the next
        // multiplication by 31.
        int privateHash = (floorHash + (interpreterPrivate == null ? 0 : interpreterPrivate.hashCode())) * 31;
        String secretKey = this.secretKey;
        // tokbox is added last without a multiplication, and hashCode is called on it directly, so
        // it must be non-null.
        return this.tokbox.hashCode() + ((privateHash + (secretKey != null ? secretKey.hashCode() : 0)) * 31);
    }

    @Override
    public final String toString() {
        // Lists all seven fields in descriptor order; the nested object appears through
        // EntityTokbox.toString.
        StringBuilder sb = new StringBuilder("EntityRtcSession(id=");
        sb.append(id);
        sb.append(", language=");
        sb.append(language);
        sb.append(", languageCode=");
        sb.append(languageCode);
        sb.append(", isFloor=");
        sb.append(isFloor);
        sb.append(", interpreterPrivate=");
        sb.append(interpreterPrivate);
        sb.append(", secretKey=");
        sb.append(secretKey);
        sb.append(", tokbox=");
        sb.append(this.tokbox);
        sb.append(")");
        return sb.toString();
    }

    /**
     * serializer() returns the same shared $serializer.INSTANCE on every call.
     */
    @com.newrelic.agent.android.instrumentation.Instrumented
    public static final class Companion {
        @NotNull
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }
}
