/*
 * Describes an outgoing chat message and carries a kotlinx.serialization serializer that converts
 * it to and from any format's encoder and decoder. The static $serializer singleton builds a
 * twelve-element descriptor once. serialize writes the fields in descriptor index order, while
 * deserialize reads them in whatever order the decoder reports them and records each one in a
 * bitmask. It passes that mask to the constructor, which throws unless every element arrived, and
 * Companion.serializer hands out the same singleton.
 */
package com.seltarix.chat.models;

import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;
import app.core.Checks;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

@Instrumented
@Serializable
public final class ChatOutgoingData {
    public final String author;
    public final String chatType;
    public final boolean hidden;
    public final boolean isSystem;
    public final String label;
    /**
     * messageId is written and read under the serial name "id", so the Java field name never
     * appears in encoded output.
     */
    public final String messageId;
    public final String room;
    /**
     * sessionId is the only property whose element serializer accepts null; the key must still be
     * present in the input, but its value may be null.
     */
    public final String sessionId;
    public final String text;
    public final String time;
    public final String userDetails;
    public final String userRole;
    @NotNull
    public static final Companion Companion = new Companion();

    @Instrumented
    public static final class $serializer implements GeneratedSerializer {
        @NotNull
        private static final SerialDescriptor descriptor;
        @NotNull
        public static final $serializer INSTANCE;

        @Override
        @NotNull
        public KSerializer[] typeParametersSerializers() {
            // The class has no type parameters, so there are no argument serializers to report.
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        private $serializer() {
        }

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            // The descriptor is built once in this static block; the order of addElement calls
            // fixes indices 0 to 11, which childSerializers, serialize and deserialize all
            // hard-code, so reordering one call means renumbering every encode call and switch
            // case.
            PluginGeneratedSerialDescriptor classSerialDescriptor = new PluginGeneratedSerialDescriptor("com.seltarix.chat.models.ChatOutgoingData", serializer, 12);
            // The false flag marks each element as not optional, which is why the constructor
            // demands all twelve bits.
            classSerialDescriptor.addElement("author", false);
            classSerialDescriptor.addElement("chatType", false);
            classSerialDescriptor.addElement("hidden", false);
            // Index 3 is named "id" and holds messageId; the elements follow alphabetical order of
            // serial name, so it sits between hidden and isSystem rather than in field declaration
            // order.
            classSerialDescriptor.addElement("id", false);
            classSerialDescriptor.addElement("isSystem", false);
            classSerialDescriptor.addElement("label", false);
            classSerialDescriptor.addElement("room", false);
            classSerialDescriptor.addElement("sessionId", false);
            classSerialDescriptor.addElement("text", false);
            classSerialDescriptor.addElement("time", false);
            classSerialDescriptor.addElement("userDetails", false);
            classSerialDescriptor.addElement("userRole", false);
            descriptor = classSerialDescriptor;
        }

        @Override
        @NotNull
        public final KSerializer[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // Position in this array must match descriptor index; position 7 wraps the string
            // serializer as nullable for sessionId, so a format can emit or accept null there.
            return new KSerializer[]{stringSerializer, stringSerializer, BooleanSerializer.INSTANCE, stringSerializer, BooleanSerializer.INSTANCE, stringSerializer, stringSerializer, Checks.getNullable(stringSerializer), stringSerializer, stringSerializer, stringSerializer, stringSerializer};
        }

        @Override
        @NotNull
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public final void serialize(@NotNull Encoder encoder, @NotNull ChatOutgoingData value) {
            Checks.checkNotNullParameter(encoder, "encoder");
            Checks.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor2 = getDescriptor();
            // Every element write goes through the composite encoder opened here, and endStructure
            // must follow the last write to close the object in the output.
            CompositeEncoder beginStructure = encoder.beginStructure(descriptor2);
            CompositeEncoder elementEncoder = beginStructure;
            elementEncoder.encodeStringElement(descriptor2, 0, value.author);
            elementEncoder.encodeStringElement(descriptor2, 1, value.chatType);
            elementEncoder.encodeBooleanElement(descriptor2, 2, value.hidden);
            elementEncoder.encodeStringElement(descriptor2, 3, value.messageId);
            elementEncoder.encodeBooleanElement(descriptor2, 4, value.isSystem);
            elementEncoder.encodeStringElement(descriptor2, 5, value.label);
            elementEncoder.encodeStringElement(descriptor2, 6, value.room);
            // sessionId goes through the nullable path with an explicit string serializer, so a
            // null value can be written for this element.
            elementEncoder.encodeNullableSerializableElement(descriptor2, 7, StringSerializer.INSTANCE, value.sessionId);
            elementEncoder.encodeStringElement(descriptor2, 8, value.text);
            elementEncoder.encodeStringElement(descriptor2, 9, value.time);
            elementEncoder.encodeStringElement(descriptor2, 10, value.userDetails);
            elementEncoder.encodeStringElement(descriptor2, 11, value.userRole);
            beginStructure.endStructure(descriptor2);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            serialize(encoder, (ChatOutgoingData) value);
        }

        @Override
        @NotNull
        public final ChatOutgoingData deserialize(@NotNull Decoder decoder) {
            Checks.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor2 = getDescriptor();
            CompositeDecoder beginStructure = decoder.beginStructure(descriptor2);
            // Locals start as null or false; they reach the object only when their bit is set, and
            // the constructor check rejects any mask where a required element was skipped.
            String author = null;
            String chatType = null;
            String messageId = null;
            String label = null;
            String room = null;
            String sessionId = null;
            String text = null;
            String time = null;
            String userDetails = null;
            String userRole = null;
            int seenFields = 0;
            boolean hidden = false;
            boolean isSystem = false;
            boolean decoding = true;
            while (decoding) {
                // decodeElementIndex returns the descriptor index of the next element the input
                // supplies, or -1 once the structure is exhausted, which ends the loop.
                int decodeElementIndex = beginStructure.decodeElementIndex(descriptor2);
                switch (decodeElementIndex) {
                    case -1:
                        decoding = false;
                        break;
                    case 0:
                        // A duplicate key just runs its case again; the later value replaces the
                        // earlier one and the bit stays set.
                        author = beginStructure.decodeStringElement(descriptor2, 0);
                        // Index i sets bit 1 << i, so after reading author, chatType and room the
                        // mask is 1 + 2 + 64 = 67.
                        seenFields |= 1;
                        break;
                    case 1:
                        chatType = beginStructure.decodeStringElement(descriptor2, 1);
                        seenFields |= 2;
                        break;
                    case 2:
                        hidden = beginStructure.decodeBooleanElement(descriptor2, 2);
                        seenFields |= 4;
                        break;
                    case 3:
                        messageId = beginStructure.decodeStringElement(descriptor2, 3);
                        seenFields |= 8;
                        break;
                    case 4:
                        isSystem = beginStructure.decodeBooleanElement(descriptor2, 4);
                        seenFields |= 16;
                        break;
                    case 5:
                        label = beginStructure.decodeStringElement(descriptor2, 5);
                        seenFields |= 32;
                        break;
                    case 6:
                        room = beginStructure.decodeStringElement(descriptor2, 6);
                        seenFields |= 64;
                        break;
                    case 7:
                        // Null is accepted here because the element serializer is nullable; the
                        // bit is still set, so an explicit null counts as present.
                        sessionId = beginStructure.decodeNullableSerializableElement(descriptor2, 7, StringSerializer.INSTANCE, sessionId);
                        seenFields |= 128;
                        break;
                    case 8:
                        text = beginStructure.decodeStringElement(descriptor2, 8);
                        seenFields |= 256;
                        break;
                    case 9:
                        time = beginStructure.decodeStringElement(descriptor2, 9);
                        seenFields |= 512;
                        break;
                    case 10:
                        userDetails = beginStructure.decodeStringElement(descriptor2, 10);
                        seenFields |= 1024;
                        break;
                    case 11:
                        userRole = beginStructure.decodeStringElement(descriptor2, 11);
                        seenFields |= 2048;
                        break;
                    default:
                        // An index outside 0 to 11 means the decoder reported an element this
                        // descriptor does not define, and decoding stops with an exception instead
                        // of skipping it.
                        throw new UnknownFieldException(decodeElementIndex);
                }
            }
            beginStructure.endStructure(descriptor2);
            // The mask is passed on unchecked; the constructor, not this loop, enforces that all
            // twelve elements were seen.
            return new ChatOutgoingData(seenFields, author, chatType, hidden, messageId, isSystem, label, room, sessionId, text, time, userDetails, userRole);
        }
    }

    @Instrumented
    public static final class Companion {
        @NotNull
        public final KSerializer serializer() {
            // Returns the one shared serializer instance, which callers hand to a format to encode
            // or decode this class.
            return $serializer.INSTANCE;
        }
    }

    /**
     * 4095 is twelve set bits (0xFFF). If "id" is missing, seenFields is 4087 and the check fails.
     * That path calls throwMissingFieldException and then throw null, so a partially decoded object is never returned.
     */
    public ChatOutgoingData(int seenFields, String author, String chatType, boolean hidden, String messageId, boolean isSystem, String label, String room, String sessionId, String text, String time, String userDetails, String userRole) {
        // Each bit of seenFields marks a decoded property; all twelve are required.
        if (4095 == (seenFields & 4095)) {
            this.author = author;
            this.chatType = chatType;
            this.hidden = hidden;
            this.messageId = messageId;
            this.isSystem = isSystem;
            this.label = label;
            this.room = room;
            this.sessionId = sessionId;
            this.text = text;
            this.time = time;
            this.userDetails = userDetails;
            this.userRole = userRole;
            return;
        }
        // The helper receives the actual mask, the expected mask and the descriptor, which gives
        // it what it needs to name the absent elements.
        PluginExceptionsKt.throwMissingFieldException(seenFields, 4095, $serializer.INSTANCE.getDescriptor());
        throw null;
    }
}
